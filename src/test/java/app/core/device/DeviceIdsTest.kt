/*
 * Checks the device identifiers and process information, using Robolectric's application in the
 * first test and the real /proc files of the JVM running the tests in the second. The first test
 * calls each id source twice to show that the first value is kept. The second compares the app's
 * /proc parsers with values read directly from the same files.
 */
package app.core.device

import android.app.Application
import app.core.AppContext
import com.jifen.open.manager.JFIdentifierManager
import com.sylelix.innosdk.utils.procinfo.CgroupInfo
import com.sylelix.innosdk.utils.procinfo.ProcStat
import com.sylelix.innosdk.utils.procinfo.ProcessName
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceIdsTest {

    @Test
    fun idsAreMadeOnceAndChannelFallsBackToTheDefault() {
        val context = RuntimeEnvironment.getApplication()
        val uuid = DeviceIds.getUuid(context)
        // The uuid must be 32 lowercase hex digits, and a second call must return the same one.
        assertTrue(uuid.matches(Regex("[0-9a-f]{32}")))
        assertEquals(uuid, DeviceIds.getUuid(context))
        assertEquals("", DeviceIds.getImei(context))
        // the test APK carries no channel block
        assertEquals("004", ChannelUtils.getChannel(context))

        // initIdentifier runs twice; the field read after the first call must be unchanged by the
        // second.
        JFIdentifierManager.getInstance().initIdentifier(context)
        val oaid = JFIdentifierManager.identifierModel.a
        assertNotNull(oaid)
        assertNotNull(JFIdentifierManager.identifierModel.c)
        JFIdentifierManager.getInstance().initIdentifier(context)
        assertEquals(oaid, JFIdentifierManager.identifierModel.a)

        AppContext.application = context
        // Clearing the stored name makes getProcessName look it up again instead of returning a
        // value set earlier.
        ProcessNameUtil.sProcessName = null
        // Robolectric's process has no /proc entry of its own: the name comes from ActivityManager
        assertEquals(context.packageName, ProcessNameUtil.getProcessName(context))
        assertTrue(ProcessNameUtil.isMainProcess(context))
    }

    @Test
    fun procFilesOfThisProcess() {
        val pid = ProcessHandle.current().pid().toInt()
        val commandName = ProcStat.forPid(pid).processName
        // cmdline starts with the program path; stat holds its (at most 15 character) name
        val program = File(ProcessName(pid).processName.split('\u0000')[0]).name
        assertTrue("$program / $commandName", program.startsWith(commandName))

        // Lines of /proc/self/cgroup have the form id:subsystems:path, so
        // "4:cpu,cpuacct:/user.slice" gives the subsystem cpu and the expected path /user.slice.
        val firstLine = File("/proc/self/cgroup").readLines().first()
        val subsystem = firstLine.split(':')[1].split(',')[0]
        assertEquals(firstLine.substringAfter(':').substringAfter(':'), CgroupInfo.forPid(pid).findBySubsystem(subsystem).cgroupPath)
    }
}
