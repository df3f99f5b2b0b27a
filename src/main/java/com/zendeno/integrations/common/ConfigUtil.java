/*
 * Keeps the chosen profiler executable in the user's Java preferences and derives the installation
 * folder, agent jar and native library folder from it. It also finds a candidate executable on
 * PATH, checks whether a folder is a Java home, and splits command lines into arguments. The
 * installation paths need a stored executable that sits inside the bin folder of the installation,
 * because getInstallationFolder climbs two parents from it. The operating system is read from
 * os.name.
 */
package com.zendeno.integrations.common;

import java.io.File;
import java.util.List;
import java.util.prefs.Preferences;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where the ZendeNo executable and its installation are, kept for the user across sessions.
 */
public class ConfigUtil
{
    private static final String EXECUTABLE_KEY = "executable";

    /**
     * Read once when the class loads; the executable name and the java binary name both depend on
     * it.
     */
    private static final boolean WINDOWS = System.getProperty("os.name").startsWith("Windows");

    private ConfigUtil()
    {
    }

    @Nullable
    public static String getExecutable()
    {
        return preferences().get(EXECUTABLE_KEY, null);
    }

    public static void setExecutable(@NotNull String executable)
    {
        preferences().put(EXECUTABLE_KEY, executable);
    }

    @NotNull
    public static String getExecutableName()
    {
        return WINDOWS ? "zendeno.exe" : "zendeno";
    }

    /**
     * @return the executable found on the PATH, or null
     */
    @Nullable
    public static File findExecutableCandidate()
    {
        String path = System.getenv("PATH");
        if (path != null) {
            // Folders are tried in PATH order, so the first folder that holds a regular file with
            // the executable's name wins.
            for (String folder : path.split(File.pathSeparator)) {
                File file = new File(folder, getExecutableName());
                if (file.isFile()) {
                    return file;
                }
            }
        }
        return null;
    }

    public static boolean isJavaHomeCandidate(@Nullable String path)
    {
        // A folder counts as a Java home only when bin/java (bin/java.exe on Windows) is a regular
        // file under it.
        return path != null && new File(path, WINDOWS ? "bin/java.exe" : "bin/java").isFile();
    }

    /**
     * Adds the parts of a command line to a list: parts are split at white space, double quotes keep a part together.
     */
    public static void splitupArguments(@NotNull List<String> arguments, @NotNull String line)
    {
        StringBuilder part = new StringBuilder();
        boolean quoted = false;
        boolean started = false;
        // Quotes toggle quoting and are dropped but mark the part as started, so "" yields an
        // empty argument; white space outside quotes ends a started part, and a run of white space
        // adds nothing. Example: a"b c"d gives the one part ab cd.
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                started = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (started) {
                    arguments.add(part.toString());
                    part.setLength(0);
                    started = false;
                }
            } else {
                part.append(c);
                started = true;
            }
        }
        // Adds the last part when the line does not end in white space; an unclosed quote keeps
        // the rest of the line in that part.
        if (started) {
            arguments.add(part.toString());
        }
    }

    @NotNull
    public static String getAgentJar()
    {
        return new File(getInstallationFolder(), "lib/agent.jar").getPath();
    }

    @NotNull
    public static String getLibraryPath(boolean is64)
    {
        return new File(getInstallationFolder(), is64 ? "bin/native64" : "bin/native32").getPath();
    }

    @NotNull
    public static String getNativePathVariableName()
    {
        if (WINDOWS) {
            return "PATH";
        }
        // Any system that is neither Windows nor macOS gets LD_LIBRARY_PATH.
        return System.getProperty("os.name").startsWith("Mac") ? "DYLD_LIBRARY_PATH" : "LD_LIBRARY_PATH";
    }

    public static boolean is64Bit(@NotNull String vmParameter)
    {
        // Only the exact parameter -d64 counts as 64-bit.
        return vmParameter.equals("-d64");
    }

    /**
     * The executable lies in the bin folder of the installation.
     */
    private static File getInstallationFolder()
    {
        // From /opt/zendeno/bin/zendeno this gives /opt/zendeno; the path is made absolute first
        // so that a relative one still has both parents.
        return new File(getExecutable()).getAbsoluteFile().getParentFile().getParentFile();
    }

    private static Preferences preferences()
    {
        // Stored per user under the node of this class's package, which the test fixture clears
        // before each test.
        return Preferences.userNodeForPackage(ConfigUtil.class);
    }
}
