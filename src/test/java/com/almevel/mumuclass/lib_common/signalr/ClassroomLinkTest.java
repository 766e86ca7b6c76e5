package com.almevel.mumuclass.lib_common.signalr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.almevel.activity.MainActivity;
import com.almevel.mumuclass.lib_common.base.GlobalVariable;
import com.almevel.support.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * When a student's session begins the app looks for the classroom PC at the classroomHost setting (127.0.0.1): it
 * sends its probe to port 9099 and, when the PC answers for the student's class, links to the PC's hub (port 9089).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomLinkTest extends BackendTest {

    @Test
    public void aStudentsSessionLinksToTheClassroomPc() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        try (ServerSocket probe = new ServerSocket(9099, 1, local); ServerSocket hub = new ServerSocket(9089, 1, local)) {
            probe.setSoTimeout(10000);
            hub.setSoTimeout(10000);
            signIn("student1", "123456");
            String classId = GlobalVariable.getInstance().getUser().getStudentInfo().getClasses().get(0).getClassId();
            open(MainActivity.class);
            try (Socket pc = probe.accept()) {
                String hello = new BufferedReader(new InputStreamReader(pc.getInputStream(), "UTF-8")).readLine();
                assertTrue(hello, hello.startsWith("scan127.0.0.1"));
                new PrintWriter(pc.getOutputStream(), true).println("127.0.0.1:教室电脑:" + classId);
            }
            hub.accept().close();
            assertTrue(waitUntil(() -> "127.0.0.1".equals(GlobalVariable.getInstance().getConnectedIp())));
            assertEquals(true, CommSignalRClient.Client().isConnected());
        }
    }
}
