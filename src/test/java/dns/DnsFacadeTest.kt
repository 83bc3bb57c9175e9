package dns

import android.app.Application
import app.core.device.SpMmkvBridge
import java.net.InetAddress
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DnsFacadeTest {

    @Test
    fun storedConfigTurnsTheFacadeOnAndTheResolverFallsBackToTheSystem() {
        val context = RuntimeEnvironment.getApplication()
        DefaultDnsProvider.defaultServer = "127.0.0.1"
        DnsFacade.config = null
        SpMmkvBridge.putValue(context, "key_dns_configs", """{"enabled":false}""")
        assertNull(DnsFacade(context).lookup("127.0.0.1"))

        DnsFacade.config = null
        SpMmkvBridge.putValue(context, "key_dns_configs", """{"enabled":true,"servers":["127.0.0.1"]}""")
        val facade = DnsFacade(context)
        // answered by happy-dns's DnsManager, which the facade now holds
        assertArrayEquals(arrayOf("127.0.0.1"), facade.lookup("127.0.0.1"))
        assertTrue(FacadeResolver().lookup("localhost").all(InetAddress::isLoopbackAddress))
        DnsFacade.config = null
    }
}
