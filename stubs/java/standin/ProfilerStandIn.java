// Stand-in for the ZendeNo profiler program, started through stubs/bin/zendeno: the executable to choose.
// It does the profiler's part of what the plug-in asks of it, and nothing more:
//   --vm-parameters <JVM home> [--jvmpi] [--interpreted]
//       prints the VM parameters that load the profiling agent into that JVM in that mode;
//   --request <id>
//       reads a request from its input, prints what it received, and ends the request by ending.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class ProfilerStandIn
{
    public static void main(String[] args) throws Exception
    {
        List<String> arguments = Arrays.asList(args);
        if (arguments.get(0).equals("--vm-parameters")) {
            System.err.println("ZendeNo stand-in: VM parameters asked for " + arguments.subList(1, args.length));
            File javaHome = new File(args[1]);
            if (!new File(javaHome, "bin/java").isFile()) {
                System.err.println("ZendeNo stand-in: not a Java home: " + javaHome);
                System.exit(1);
            }
            String parameters = arguments.contains("--jvmpi")
                ? "-Xrunzendeno"
                : "-agentpath:" + new File(System.getProperty("zendeno.home"), is64Bit(javaHome) ? "bin/native64" : "bin/native32")
                  + File.separator + System.mapLibraryName("zendeno");
            System.out.println(arguments.contains("--interpreted") ? "-Xint " + parameters : parameters);
        } else {
            Object request = new ObjectInputStream(System.in).readObject();
            StringBuilder received = new StringBuilder(request.getClass().getSimpleName());
            for (Field field : request.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(request);
                received.append(' ').append(field.getName()).append('=')
                    .append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
            }
            System.out.println("ZendeNo stand-in received request " + args[1] + ": " + received);
            System.out.println("ZendeNo stand-in ended request " + args[1]);
        }
    }

    /**
     * The JVM's architecture, from the release file of its home.
     */
    private static boolean is64Bit(File javaHome) throws IOException
    {
        Properties release = new Properties();
        File file = new File(javaHome, "release");
        if (file.isFile()) {
            try (FileInputStream in = new FileInputStream(file)) {
                release.load(in);
            }
        }
        return release.getProperty("OS_ARCH", "").contains("64");
    }
}
