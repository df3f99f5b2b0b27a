/*
 * Adjusts the JVM launch of an IDE run configuration so a profiling agent is attached, and builds
 * the request that later connects to that agent. patchParameters blanks certain VM options and
 * resolves an agent template through TemplateCache. It then puts the subclass's port into the
 * template, stores that port in the settings data and prepends the resulting agent options.
 * createRequest reads that stored port back, so patchParameters must run first for the request to
 * carry it. Subclasses supply the agent options and port, and may override the jar path, the
 * argument transformation and the 64-bit check.
 */
package com.zendeno.integrations.idea.runner;

import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.util.PathsList;
import com.zendeno.integrations.common.ConfigUtil;
import com.zendeno.integrations.idea.cache.TemplateCache;
import com.zendeno.integrations.idea.support.MessageUtil;
import com.zendeno.integrations.protocol.AbstractProfilingRequest;
import com.zendeno.integrations.protocol.RemoteProfilingRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;

public abstract class RunnerState<T extends RunnerConfig<?>> implements ParameterRunner<T> {
   public static int launchCount;

   @Override
   public void patchParameters(JavaParameters javaParameters, RunnerSettings<T> runnerSettings) {
      boolean flag = RunnerConfig.flag;
      ParametersList vmOptions = javaParameters.getVMParametersList();
      // remove matching VM options
      String[] options = vmOptions.getArray();
      for (String option : options) {
         // Options equal to either of two table entries, or starting with a third, are replaced
         // with an empty string rather than taken out of the list.
         if (RunnerState.decodedStrings[5].equals(option) || RunnerState.decodedStrings[0].equals(option) || option.startsWith(RunnerState.decodedStrings[6])) {
            vmOptions.replaceOrAppend(option, "");
         }
         if (flag) {
            break;
         }
      }

      Project project = ((RunConfiguration)runnerSettings.getRunProfile()).getProject();
      String template = TemplateCache.getInstance().resolveTemplate(this, javaParameters.getJdk(), project, runnerSettings.getData());
      // When no template resolves, nothing is prepended and no port is stored, so createRequest
      // reads whatever port the settings data already held.
      if (template != null) {
         int port = getPort(runnerSettings);
         // The port is saved into the settings data here because createRequest reads it from there
         // instead of calling getPort again.
         runnerSettings.getData().setPort(port);
         // replaceFirst treats the first table entry as a regular expression, and only its first
         // match gets the port appended to the replacement.
         template = template.replaceFirst(RunnerState.decodedStrings[1], RunnerState.decodedStrings[3] + port);

         // hook for subclasses to adjust the arguments
         template = transformArguments(template, runnerSettings.getData());

         List<String> agentOptions = new ArrayList<>();
         ConfigUtil.splitupArguments(agentOptions, template);
         prependOptions:
         {
            // Walking backwards while prepending keeps the agent options in their original order;
            // for example A, B, C are prepended as C, then B, then A, giving A B C ahead of the
            // existing options.
            for (int i = agentOptions.size() - 1; i >= 0; --i) {
               vmOptions.prepend(agentOptions.get(i));
               if (flag) {
                  break prependOptions;
               }
            }

            // The agent jar option is prepended only when the template lacks this table entry, and
            // it then lands in front of the agent options added above.
            if (!template.contains(RunnerState.decodedStrings[2])) {
               vmOptions.prepend(RunnerState.decodedStrings[4] + this.getAgentJarPath(runnerSettings));
               this.setupNativeLibraryPath(javaParameters, runnerSettings);
            }
         }
      }

      if (MessageUtil.progressCount != 0) {
         RunnerConfig.flag = !flag;
      }
   }

   @Override
   public AbstractProfilingRequest createRequest(Project project, RunnerSettings<T> runnerSettings) {
      boolean flag = RunnerConfig.flag;
      boolean local = runnerSettings.getData().WINDOW;
      String sessionName = runnerSettings.getRunProfile().getName();
      File[] sourcePaths = toFileArray(OrderEnumerator.orderEntries(project).getSourcePathsList());
      File[] classPaths = toFileArray(OrderEnumerator.orderEntries(project).getPathsList());
      // The parent key joins the project's location hash and the session name with '#', so hash
      // abc and session Main give abc#Main.
      String parentKey = project.getLocationHash() + '#' + sessionName;
      String agentOptions = getAgentOptions(runnerSettings);
      int port = runnerSettings.getData().getPort();
      AbstractProfilingRequest profilingRequest = new RemoteProfilingRequest(local, sessionName, sourcePaths, classPaths, parentKey, agentOptions, port);
      if (flag) {
         ++MessageUtil.progressCount;
      }

      return profilingRequest;
   }

   protected abstract String getAgentOptions(RunnerSettings<T> settings);

   protected abstract int getPort(RunnerSettings<T> settings);

   @NonNls
   protected String getAgentJarPath(RunnerSettings<T> runnerSettings) {
      return ConfigUtil.getAgentJar();
   }

   /**
    * Runs after the port substitution, so an override already sees the port in the template.
    */
   protected String transformArguments(String template, T settings) {
      return template;
   }

   private void setupNativeLibraryPath(JavaParameters parameters, RunnerSettings<T> runnerSettings) {
      // A new environment map is paired with passing the parent environment, so the launched
      // process still inherits the IDE's variables.
      if (parameters.getEnv() == null) {
         parameters.setEnv(new HashMap<>());
         parameters.setPassParentEnvs(true);
      }

      StringBuilder keyName = new StringBuilder(ConfigUtil.getNativePathVariableName());
      StringBuilder value = new StringBuilder();
      // The variable is looked up case-insensitively, first in the launch environment and then in
      // the IDE's own. On a match, a path separator is put in front of the found value, so an
      // existing /usr/lib becomes the library path, ':' and /usr/lib where ':' is the separator.
      if (findEnvKeyIgnoreCase(keyName, value, parameters.getEnv())
         || findEnvKeyIgnoreCase(keyName, value, System.getenv())) {
         value.insert(0, File.pathSeparatorChar);
      }

      boolean is64BitJvm = this.is64BitJvm(parameters, runnerSettings);
      value.insert(0, ConfigUtil.getLibraryPath(is64BitJvm));
      // The key is written in the spelling found by the lookup, so a launch-environment entry with
      // different casing is overwritten rather than duplicated.
      parameters.getEnv().put(keyName.toString(), value.toString());
   }

   /**
    * Returns true only when ConfigUtil reports a VM parameter as 64-bit, and false for an empty
    * parameter list.
    */
   protected boolean is64BitJvm(JavaParameters parameters, RunnerSettings<T> runnerSettings) {
      boolean flag = RunnerConfig.flag;
      String[] vmParameters = parameters.getVMParametersList().getArray();

      for (String vmParameter : vmParameters) {
         boolean value = ConfigUtil.is64Bit(vmParameter);
         if (flag) {
            return value;
         }

         if (value) {
            return true;
         }
      }

      return false;
   }

   /**
    * Both builders act as in/out references: the key name goes in, and on a match both are
    * overwritten with the entry's exact key and its value.
    */
   private boolean findEnvKeyIgnoreCase(
      StringBuilder keyNameReference, StringBuilder keyValueReference, Map<String, String> map
   ) {
      boolean flag = RunnerConfig.flag;

      for (Map.Entry<String, String> entry : map.entrySet()) {
         boolean equalsIgnoreCase = entry.getKey().equalsIgnoreCase(keyNameReference.toString());
         if (flag) {
            return equalsIgnoreCase;
         }

         if (equalsIgnoreCase) {
            keyNameReference.replace(0, keyNameReference.length(), entry.getKey());
            keyValueReference.replace(0, keyValueReference.length(), entry.getValue());
            return true;
         }

         if (flag) {
            break;
         }
      }

      return false;
   }

   /**
    * Builds File objects from the path list's string entries, keeping their order.
    */
   private File[] toFileArray(PathsList pathsList) {
      boolean flag = RunnerConfig.flag;
      List<File> files = new ArrayList<>();

      for (String path : pathsList.getPathList()) {
         if (flag) {
            break;
         }
         files.add(new File(path));
      }

      return files.toArray(new File[files.size()]);
   }

   /**
    * Filled by the static block below when the class is initialised, so the entries are ready
    * before any instance method reads them.
    */
   private static final String[] decodedStrings = new String[7];

   // XOR-decodes the string table with a repeating five-value key
   static {
      String[] encodedStrings = new String[]{"", "", "", "", "", "", ""};
      for (int m = 0; m < encodedStrings.length; m++) {
         char[] chars = encodedStrings[m].toCharArray();
         for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
               case 0:
                  key = 42;
                  break;
               case 1:
                  key = 34;
                  break;
               case 2:
                  key = 77;
                  break;
               case 3:
                  key = 95;
                  break;
               default:
                  key = 20;
                  break;
            }
            chars[index] = (char)(chars[index] ^ key);
         }
         // Each result is interned, so equal text elsewhere in the JVM shares the same String
         // instance.
         decodedStrings[m] = new String(chars).intern();
      }
   }
}
