// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): the application, which loads the plug-ins that its class path holds
// (META-INF/plugin.xml), creates their services once, keeps a persistent service's state in its @Storage file
// under the config folder, and runs pooled threads.
package com.intellij.openapi.application;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Application
{
    private final File configFolder;
    private final Map<String, String> serviceClasses = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final Map<String, List<Object>> extensions = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    });

    private Application(File configFolder)
    {
        this.configFolder = configFolder;
    }

    /**
     * Starts the application with the folder that $APP_CONFIG$ stands for, and loads the plug-ins.
     */
    public static Application start(File configFolder) throws Exception
    {
        Application application = new Application(configFolder);
        ApplicationManager.setApplication(application);
        Enumeration<URL> descriptors = Application.class.getClassLoader().getResources("META-INF/plugin.xml");
        while (descriptors.hasMoreElements()) {
            application.loadPlugin(descriptors.nextElement());
        }
        return application;
    }

    private void loadPlugin(URL descriptor) throws Exception
    {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(descriptor.toString()).getDocumentElement();
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!node.getNodeName().equals("extensions")) {
                continue;
            }
            for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    Element extension = (Element) child;
                    if (extension.getTagName().equals("applicationService")) {
                        serviceClasses.put(extension.getAttribute("serviceInterface"), extension.getAttribute("serviceImplementation"));
                    } else {
                        // Each other tag is created at once and filed under its bare tag name,
                        // whatever namespace the plug-in declares; IntelliJ registers extensions
                        // under their qualified point name and creates them when they are first
                        // asked for.
                        extensions.computeIfAbsent(extension.getTagName(), name -> new ArrayList<>())
                            .add(create(extension.getAttribute("implementation")));
                    }
                }
            }
        }
    }

    /**
     * @return the instances that the plug-ins registered under that extension name
     */
    public List<Object> getExtensions(String name)
    {
        return extensions.getOrDefault(name, Collections.emptyList());
    }

    public Future<?> executeOnPooledThread(Runnable runnable)
    {
        return pool.submit(runnable);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> type)
    {
        Object service = services.get(type);
        if (service == null && serviceClasses.containsKey(type.getName())) {
            service = create(serviceClasses.get(type.getName()));
            File stateFile = stateFile(service);
            if (stateFile != null && stateFile.isFile()) {
                // State is read with java.beans XML decoding, not with the XML serializer that
                // IntelliJ uses for @Storage files, so the two write state files in different
                // formats.
                try (XMLDecoder decoder = new XMLDecoder(new FileInputStream(stateFile))) {
                    ((PersistentStateComponent<Object>) service).loadState(decoder.readObject());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            services.put(type, service);
        }
        return type.cast(service);
    }

    /**
     * Waits for the pooled threads, then saves the state of the persistent services.
     */
    public synchronized void dispose() throws Exception
    {
        pool.shutdown();
        pool.awaitTermination(1, TimeUnit.MINUTES);
        for (Object service : services.values()) {
            File stateFile = stateFile(service);
            if (stateFile != null) {
                stateFile.getParentFile().mkdirs();
                try (XMLEncoder encoder = new XMLEncoder(new FileOutputStream(stateFile))) {
                    encoder.writeObject(((PersistentStateComponent<?>) service).getState());
                }
            }
        }
    }

    private File stateFile(Object service)
    {
        State state = service.getClass().getAnnotation(State.class);
        if (!(service instanceof PersistentStateComponent) || state == null) {
            return null;
        }
        // Only the first declared storage is used, and $APP_CONFIG$ is the only macro expanded,
        // where IntelliJ handles several storages and macros.
        return new File(state.storages()[0].file().replace("$APP_CONFIG$", configFolder.getPath()));
    }

    private static Object create(String className)
    {
        try {
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
