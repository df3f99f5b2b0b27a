// Stand-in for IntelliJ IDEA: the example that does the IDE's part. It loads the plug-in through its
// META-INF/plugin.xml as the IDE does, with $APP_CONFIG$ the folder of the idea.config.path setting, then:
//   run <default|remote|debug> <main class> <class path> [<JVM folder, for remote>] [<VM option>...]
//       runs a Java application configuration of that kind with the plug-in's executor and runner;
//   edit <default|remote|debug>
//       shows the profiling tab of such a configuration, and prints its settings when it is closed with OK;
//   open <file>
//       opens the file in the editor of the provider that accepts it, and selects that editor.
package standin;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.application.ApplicationConfiguration;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class IdeExample
{
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception
    {
        String configFolder = System.getProperty("idea.config.path", System.getProperty("user.home") + "/.idea-standin/config");
        Application application = Application.start(new File(configFolder));
        // The project's SDK here is always the JVM that runs this example, where the IDE uses the
        // SDK set for the project.
        Project project = new Project("example", new File("").getAbsolutePath(), new Sdk(System.getProperty("java.home")));
        // Only the first registered executor and runner are taken, where the IDE offers each
        // registered executor.
        Executor executor = (Executor) application.getExtensions("executor").get(0);
        ProgramRunner<Object> runner = (ProgramRunner<Object>) application.getExtensions("programRunner").get(0);

        if (args[0].equals("open")) {
            open(application, project, new File(args[1]));
        } else {
            ApplicationConfiguration configuration = createConfiguration(args[1], project, args.length > 2 ? args[2] : "Main");
            RunnerSettings<Object> settings = ProgramRunnerUtil.createSettings(runner, executor, configuration);
            if (args[0].equals("edit")) {
                edit(runner.getSettingsEditor(executor, configuration), settings.getData());
            } else {
                project.getClassPath().getPathList().addAll(Arrays.asList(args[3].split(File.pathSeparator)));
                int options = 4;
                if (args[1].equals("remote")) {
                    settings.getData().getClass().getField("JVM").set(settings.getData(), args[options++]);
                }
                configuration.VM_PARAMETERS.addAll(Arrays.asList(args).subList(options, args.length));
                run(runner, executor, settings);
            }
        }
        application.dispose();
        System.exit(0);
    }

    private static ApplicationConfiguration createConfiguration(String kind, Project project, String mainClass)
    {
        switch (kind) {
            case "remote":
                return new ApplicationConfiguration.Remote(mainClass, project, mainClass);
            case "debug":
                return new ApplicationConfiguration.Debug(mainClass, project, mainClass);
            default:
                return new ApplicationConfiguration(mainClass, project, mainClass);
        }
    }

    private static void run(ProgramRunner<Object> runner, Executor executor, RunnerSettings<Object> settings) throws Exception
    {
        try {
            RunContentDescriptor descriptor = ProgramRunnerUtil.execute(runner, executor, settings);
            int exitCode = descriptor.getProcessHandler().waitFor();
            System.out.println("Run " + descriptor.getDisplayName() + " ended with exit code " + exitCode);
        } catch (RuntimeConfigurationException e) {
            System.out.println("The configuration is refused: " + e.getMessage());
        } catch (ExecutionException e) {
            System.out.println("The run cannot start: " + e.getMessage());
        }
    }

    private static void edit(SettingsEditor<Object> editor, Object data) throws Exception
    {
        editor.resetFrom(data);
        // The tab is shown in a plain option pane, not inside the IDE's run configuration dialog.
        if (JOptionPane.showConfirmDialog(null, editor.getComponent(), "Profiling settings", JOptionPane.OK_CANCEL_OPTION,
                                          JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            editor.applyTo(data);
            for (Field field : data.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    System.out.println(field.getName() + " = " + field.get(data));
                }
            }
        }
    }

    private static void open(Application application, Project project, File file) throws InterruptedException
    {
        VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
        for (Object extension : application.getExtensions("fileEditorProvider")) {
            FileEditorProvider provider = (FileEditorProvider) extension;
            if (virtualFile != null && provider.accept(project, virtualFile)) {
                FileEditor editor = provider.createEditor(project, virtualFile);
                CountDownLatch closed = new CountDownLatch(1);
                JFrame frame = new JFrame(virtualFile.getName());
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter()
                {
                    @Override
                    public void windowClosed(WindowEvent e)
                    {
                        closed.countDown();
                    }
                });
                frame.add(editor.getComponent());
                frame.setSize(400, 300);
                frame.setVisible(true);
                editor.selectNotify();
                closed.await();
                return;
            }
        }
        System.out.println("No editor accepts " + file);
    }
}
