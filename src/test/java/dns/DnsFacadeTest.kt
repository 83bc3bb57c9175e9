package dns

import android.app.Application
import app.core.device.SpMmkvBridge
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer
import kotlin.concurrent.thread
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
    fun storedConfigTurnsTheFacadeOnAndNamesResolveThroughTheDefaultServer() {
        val context = RuntimeEnvironment.getApplication()
        DefaultDnsProvider.defaultServer = "127.0.0.1"
        DnsFacade.config = null
        SpMmkvBridge.putValue(context, "key_dns_configs", """{"enabled":false}""")
        // With enabled false the lookup gives null, even for a literal address.
        assertNull(DnsFacade(context).lookup("127.0.0.1"))

        DnsFacade.config = null
        SpMmkvBridge.putValue(context, "key_dns_configs", """{"enabled":true}""")
        val facade = DnsFacade(context)
        DatagramSocket(53, InetAddress.getByName("127.0.0.1")).use { socket ->
            thread(isDaemon = true) { answerQueries(socket) }
            // the name only this machine's DNS server knows, asked through happy-dns's DnsManager
            assertArrayEquals(arrayOf("127.0.0.2"), facade.lookup("wallet.islands.test"))
            assertEquals(listOf(InetAddress.getByName("127.0.0.2")), FacadeResolver().lookup("wallet.islands.test"))
        }
        // no DNS answer: the system resolver
        assertTrue(FacadeResolver().lookup("localhost").all(InetAddress::isLoopbackAddress))
        // Leaves no config behind for later tests.
        DnsFacade.config = null
    }

    /** A DNS server on this machine: every A query gets 127.0.0.2. */
    private fun answerQueries(socket: DatagramSocket) {
        val buffer = ByteArray(512)
        while (!socket.isClosed) {
            val packet = DatagramPacket(buffer, buffer.size)
            // Closing the socket at the end of the use block makes receive throw, which ends this
            // thread.
            try {
                socket.receive(packet)
            } catch (e: Exception) {
                return
            }
            val reply = ByteBuffer.allocate(512)
            // The reply copies the query's two-byte id, marks it a response to a recursive query,
            // and counts one question, one answer and no other records.
            reply.put(buffer, 0, 2).putShort(0x8180.toShort()).putShort(1).putShort(1).putShort(0).putShort(0)
            // The question section, from byte 12 of the query to its end, is echoed unchanged.
            reply.put(buffer, 12, packet.length - 12)
            // The answer points back to that question with the name pointer to offset 12, then
            // gives type A, class IN, a TTL of 60 seconds and a 4-byte address.
            reply.putShort(0xC00C.toShort()).putShort(1).putShort(1).putInt(60).putShort(4).put(byteArrayOf(127, 0, 0, 2))
            socket.send(DatagramPacket(reply.array(), reply.position(), packet.socketAddress))
        }
    }
}
