package com.ralnoro.dataservices;

import com.ralnoro.dataservices.foundation.dto.FoundationServiceOperationArgument;
import com.ralnoro.services.information.metadata.PlatformData;

import flex.messaging.io.ArrayCollection;
import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.validators.ClassDeserializationValidator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.AfterClass;

/**
 * Runs the web app (src/main/webapp on the test classpath) in an embedded Jetty and calls its destinations over AMF,
 * as the Flex client does. Each test class starts it on a data file of its own, in a folder of its own.
 */
public abstract class AmfTestSupport
{
    /**
     * Set by start() and shared by every test of the class. file() resolves against it, so it
     * works only after start().
     */
    protected static File dir;
    private static Server server;
    private static String url;
    private AMFConnection connection;

    /** Writes the platform data file (${dir} stands for the class's folder) and starts the web app on it. */
    protected static void start(String platformXml) throws Exception
    {
        // Canonical, so paths the tests build from dir equal the resolved paths the web app
        // returns, such as the workspace root compared in FileServiceTest.
        dir = Files.createTempDirectory("dataservices").toFile().getCanonicalFile();
        File data = new File(dir, "platform.xml");
        Files.write(data.toPath(), platformXml.replace("${dir}", dir.getPath()).getBytes(StandardCharsets.UTF_8));
        // A JVM-wide property. It is set before the server starts so the web app finds this
        // class's file, and each start() replaces it.
        System.setProperty(PlatformData.DATA_FILE_PROPERTY, data.getPath());
        // Port 0 lets the system pick a free port; the URL below reads the port actually bound.
        server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // Parent-first loading makes the web app use the test classpath's classes, so tests and
        // server share the same DTO and foundation classes.
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/messagebroker/amf";
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.stop();
    }

    @After
    public void closeConnection()
    {
        // Dropping the connection drops its session cookie, so each test's first call opens a new
        // session.
        if (connection != null)
        {
            connection.close();
            connection = null;
        }
    }

    /** Calls destination.operation in this test's session (a new session on the first call). */
    protected Object call(String operation, String locale, String serverId, Object... args) throws Exception
    {
        FoundationServiceOperationArgument fsoArg = new FoundationServiceOperationArgument();
        fsoArg.setLocale(locale);
        fsoArg.setServerId(serverId);
        // Rewrites the caller's varargs array in place. Only List elements are wrapped; everything
        // else goes through unchanged.
        for (int i = 0; i < args.length; i++)
        {
            // the Flex client sends lists as ArrayCollections
            args[i] = args[i] instanceof List ? new ArrayCollection((List) args[i]) : args[i];
        }
        fsoArg.setArgs(args);
        return callWith(operation, fsoArg);
    }

    protected Object callWith(String operation, Object... args) throws Exception
    {
        // Opened lazily, so the first call of a test starts the session.
        if (connection == null)
        {
            connection = newConnection();
        }
        return connection.call(operation, args);
    }

    /** A connection that is a new session: AMFConnection keeps the session cookie of its own calls only. */
    protected AMFConnection newConnection() throws Exception
    {
        // Replies may only deserialize classes under com.ralnoro and java.lang exceptions. Any
        // other class in a reply fails on the client.
        ClassDeserializationValidator validator = new ClassDeserializationValidator();
        validator.addAllowClassPattern("com\\.ralnoro\\..*");
        validator.addAllowClassPattern("java\\.lang\\.[A-Za-z]*Exception");
        // Set on the current thread's serialization context before connecting, on every new
        // connection.
        SerializationContext.getSerializationContext().setDeserializationValidator(validator);
        AMFConnection amf = new AMFConnection();
        amf.connect(url);
        return amf;
    }

    protected static File file(String path, String content) throws Exception
    {
        File file = new File(dir, path);
        // Missing parent folders are made; an existing file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
