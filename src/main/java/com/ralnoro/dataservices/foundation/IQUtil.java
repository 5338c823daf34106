/*
 * Logs a standalone caller into platform services from command-line style arguments. The
 * constructor turns keyword/value pairs into connection settings. connect then writes a JAAS login
 * configuration for the metadata server, builds deployment properties, deploys the platform
 * services into the default discovery service and creates a user context holding a new session
 * context. The file writing and the login each run through AccessController.doPrivileged. Checked
 * failures are printed, not thrown, so after connect callers read isDone and getUserContext, which
 * keeps its previous value, initially null, when login fails.
 */
package com.ralnoro.dataservices.foundation;

import com.ralnoro.io.util.FileCleanup;
import com.ralnoro.io.util.FileCleanupInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.MetadataSourceFactory;
import com.ralnoro.services.deployment.MetadataSourceInterface;
import com.ralnoro.services.deployment.ServiceLoader;
import com.ralnoro.services.discovery.DiscoveryService;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;
import com.ralnoro.services.discovery.ServiceTemplate;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.util.ChainedException;
import com.ralnoro.util.SimpleTemplate;
import com.ralnoro.util.log.LoggerRepository;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.login.Configuration;
import javax.swing.Timer;

/**
 * Class for establishing a SAS foundation connection.
 */
public class IQUtil
{
    private String user;
    private String password;
    private String host;
    private String port;
    private String repository;
    private String domain;
    private String softwareComponent;
    /**
     * Deployment group names that connect turns into numbered properties. The list starts with two
     * defaults and each deploymentGroup argument appends one.
     */
    private List deploymentGroups;
    private UserContextInterface userContext;
    private boolean showLogon;
    private Timer timer;
    private int lengthOfTask;
    /**
     * Set at the end of connect whether or not login succeeded.
     */
    private boolean done = false;
    private String statMessage;
    private String testInfo = null;

    /**
     * Defaults are set first, then arguments override them. Each keyword is matched without regard
     * to case, with or without a leading dash, and takes the next argument as its value; a keyword
     * with nothing after it is ignored. For example {"-HOST", "h1", "port", "8561"} sets host to
     * h1 and port to 8561 while user and password stay null.
     */
    public IQUtil(String[] args)
    {
        softwareComponent = "SASPortal4.2 Local Services";
        deploymentGroups=new ArrayList();
        deploymentGroups.add("Core");
        deploymentGroups.add("Stored Process");
        domain="DefaultAuth";
        repository="Foundation";
        showLogon=true;
        // A null or empty array keeps only the defaults, leaving user, password, host and port
        // null.
        if ((args) !=null && (args.length>0))
        {
            for (int i=0;i<args.length;i++)
            {
                // Tokens that match no keyword are skipped one at a time.
                if (args[i].equalsIgnoreCase("user")||
                    args[i].equalsIgnoreCase("username")||
                    args[i].equalsIgnoreCase("-user")||
                    args[i].equalsIgnoreCase("-username")
                   )
                {
                    // The pre-increment consumes the value so the loop's own increment moves past
                    // it.
                    if (args.length>i+1){user=args[++i];};
                }
                else if (
                         args[i].equalsIgnoreCase("password")||
                         args[i].equalsIgnoreCase("-password")
                        )
                {
                    if (args.length>i+1){password=args[++i];};
                }
                else if ( args[i].equalsIgnoreCase("server")||
                    args[i].equalsIgnoreCase("-server")||
                    args[i].equalsIgnoreCase("host")||
                    args[i].equalsIgnoreCase("-host")
                   )
                {
                    if (args.length>i+1){host=args[++i];};
                }
                else if (  args[i].equalsIgnoreCase("port")||
                    args[i].equalsIgnoreCase("-port")
                   )
                {
                    if (args.length>i+1){port=args[++i];};
                }
                else if (  args[i].equalsIgnoreCase("repository")||
                    args[i].equalsIgnoreCase("-repository")
                   )
                {
                    if (args.length>i+1){repository=args[++i];};
                }
                else if (  args[i].equalsIgnoreCase("domain")||
                    args[i].equalsIgnoreCase("-domain")
                   )
                {
                    if (args.length>i+1){domain=args[++i];};
                }
                else if
                  (   args[i].equalsIgnoreCase("softwareComponent")||
                    args[i].equalsIgnoreCase("-softwareComponent")
                   )
                {
                    if (args.length>i+1){softwareComponent=args[++i];};
                }
                else if
                  (   args[i].equalsIgnoreCase("deploymentGroup")||
                    args[i].equalsIgnoreCase("-deploymentGroup")
                   )
                {
                    // deploymentGroup appends rather than replaces, so Core and Stored Process are
                    // always included as well.
                    if (args.length>i+1){deploymentGroups.add(args[++i]);};
                }
                else if ( args[i].equalsIgnoreCase("showLogon")||
                         args[i].equalsIgnoreCase("-showLogon")
                        )
                {
                // Boolean.valueOf gives true only for the text true in any letter case; any other
                // value sets showLogon to false.
                if (args.length>i+1){showLogon=Boolean.valueOf(args[++i]);};
                }
            }
        }
    }

    public boolean isDone(){return done;}

    public String getMessage(){ return statMessage;}

    /**
     * Creating a ConnectTask runs connect synchronously inside the constructor.
     */
    class ConnectTask  {
        public ConnectTask(){ connect();}
    }

    public void connect()
    {
        Properties props = new Properties();
        InputStream inStream = null;
        try {
            // The login file and the deployment properties are prepared only while testInfo is
            // null; otherwise props stays empty and no deployment happens.
            if(null == testInfo) {
                // setup runs first so the JAAS configuration names the freshly written file before
                // any login.
                setup(host,port,repository,domain);

                props.put("software_component", softwareComponent);
                int i=1;
                Iterator iterator = deploymentGroups.iterator();
                while (iterator.hasNext()) {
                    String group = (String)iterator.next();
                    // Groups are numbered from 1 in list order, so the defaults give
                    // deployment_group_1 = Core and deployment_group_2 = Stored Process.
                    props.put("deployment_group_" + (i++), group);
                }
                // Properties is a Hashtable and rejects null values, so a null host, user,
                // password or domain throws NullPointerException here, which connect does not
                // catch.
                props.put("omr_host", host);
                props.put("omr_port", port);
                props.put("omr_repository", repository);
                props.put("omr_user", user);
                props.put("omr_password", password);
                props.put("omr_domain", domain);
            }
            // The lookup returns the existing userContext when deployment fails or throws, so a
            // failed attempt leaves the field as it was.
            userContext = getUserContext(props);

        } catch (ServiceException e1) {
            // Each checked failure is reduced to its root cause and printed; none reaches the
            // caller.
            Throwable ex = ChainedException.getRootException(e1);
            ex.printStackTrace();
        } catch (ClassNotFoundException e) {
            Throwable ex = ChainedException.getRootException(e);
            ex.printStackTrace();
        } catch (IOException e) {
            Throwable ex = ChainedException.getRootException(e);
            ex.printStackTrace();
        } catch (PrivilegedActionException e) {
            Throwable ex = ChainedException.getRootException(e);
            ex.printStackTrace();
        }
        // done is set even after one of the failures caught above.
        done = true;

        if(null != inStream ) {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The privileged action returns the written file, or null after an I/O error, and null becomes
     * an IOException here. Refreshing Configuration makes JAAS reread the file named by the system
     * property the action just set.
     */
    private void setup(String host, String port, String repository, String domain) throws IOException
    {
        if (AccessController.doPrivileged(new CreateLoginFile(host, port, repository, domain )) == null)
        {
            throw new IOException("Cannot write the login configuration.");
        }
        Configuration.getConfiguration().refresh();
    }

    /**
     * Privileged action that writes a one-entry JAAS configuration named PFS to a temporary file.
     * The entry uses the login module with the given host, port, repository and domain as options.
     */
    private class CreateLoginFile implements PrivilegedAction
    {
        private String host;

        private String port;

        private String repository;

        private String domain;

        public CreateLoginFile(String host, String port, String repository, String domain)
        {
            this.host = host;
            this.port = port;
            this.repository = repository;
            this.domain = domain;
        }

        public Object run()
        {
            try
            {
                FileCleanupInterface fci = FileCleanup.getInstance();
                // The file comes from the FileCleanup singleton with prefix login and suffix
                // .config.
                File loginFile = fci.newTemporaryFile (1, "login", ".config");
                FileWriter fw = new FileWriter (loginFile, false);
                String accumulator =
                "/**  Login Configuration Template **/\n" +
                "PFS {\n" +
                "  com.ralnoro.services.security.login.OMILoginModule  optional\n" +
                "  host=\"$HOST\"\n" +
                "  port=\"$PORT\"\n" +
                "  repository=\"$REPOSITORY\"\n" +
                "  domain=\"$DOMAIN\";\n" +
                "};";

                Map map = new HashMap();
                map.put ("HOST", host);
                // The port is parsed with Integer, so a null or non-numeric port throws
                // NumberFormatException, which is not caught here or in connect.
                map.put ("PORT", new Integer(port));
                map.put ("REPOSITORY", repository);
                map.put ("DOMAIN", domain);

                // SimpleTemplate is given '$' as the variable marker with braces as delimiters.
                // The map keys match the $HOST, $PORT, $REPOSITORY and $DOMAIN placeholders in the
                // text.
                SimpleTemplate template = new SimpleTemplate(accumulator, map, '$', '{', '}');
                String formattedString = template.format();

                fw.write(formattedString);
                fw.close();
                // The system property is JVM-wide, so any later JAAS configuration refresh in this
                // process reads this file.
                System.setProperty("java.security.auth.login.config",loginFile.toString());
                return loginFile;
            }
            catch (IOException ex)
            {
                // An I/O failure is logged and null is returned, which setup turns into an
                // IOException.
                LoggerRepository.getLogger (IQUtil.class.getName(), null).error(ex.getMessage(), ex);
            }
            return null;
        }
    }

    private UserContextInterface getUserContext (Properties props) throws ServiceException, ClassNotFoundException, IOException, PrivilegedActionException
    {
        GetUserContext getUserContext = new GetUserContext (props);
        // GetUserContext runs under AccessController.doPrivileged and its Object result is cast
        // back to a user context.
        return (UserContextInterface)AccessController.doPrivileged(getUserContext);
    }

    private class GetUserContext implements PrivilegedAction
    {
        private Properties props;

        public GetUserContext(Properties props)
        {
            this.props = props;
        }

        public Object run()
        {
            // The result defaults to the current userContext, so missing properties or a failed
            // deployment return the earlier value, possibly null.
            Object retVal = userContext;
            try
            {
                // Only a property set that contains software_component leads to deployment and
                // login.
                if (props.containsKey("software_component"))
                {
                  DiscoveryServiceInterface discoveryService = DiscoveryService.defaultInstance();
                  // The user and session services are looked up only after deployFS reports a
                  // successful deployment.
                  if (IQUtil.this.deployFS (props, discoveryService))
                  {
                      UserServiceInterface userService = (UserServiceInterface)discoveryService.findService(new ServiceTemplate(new Class[] { UserServiceInterface.class }));
                      // The user is created from the parsed credentials and domain. A session
                      // context is then created for that user and attached to it, and
                      // ConnectionUtils.getConnection later reads it through getSessionContext.
                      userContext = userService.newUser(user, password, domain);
                      SessionServiceInterface sessionService = (SessionServiceInterface) discoveryService.findService(new
                          ServiceTemplate(new Class[] { SessionServiceInterface.class }));
                      SessionContextInterface sessionContext = sessionService.newSessionContext(userContext);
                      userContext.setSessionContext(sessionContext);
                      retVal = userContext;
                  }
                }
             }
             catch (Exception e)
             {
                 // Any exception, including runtime ones from the lookups, is printed as its root
                 // cause and the default result is returned.
                 Throwable ex = ChainedException.getRootException(e);
                 ex.printStackTrace();
             }
             return retVal;
        }
    }

    /**
     * Builds a metadata source from the properties, deploys services from it into the discovery
     * service, and destroys the source after success or a ServiceException. Returns true on
     * success, and false on a ServiceException or null properties.
     */
    private boolean deployFS (Properties props, DiscoveryServiceInterface discoveryService) throws ServiceException, MalformedURLException, ClassNotFoundException
    {
        MetadataSourceInterface metadataSource = null;
        if (props != null)
        {
            metadataSource = MetadataSourceFactory.newMetadataSource(props);
            try
            {
                ServiceLoader.deployServices(metadataSource, discoveryService);
                metadataSource.destroy();
                return true;
            }
             catch (ServiceException e)
            {
                metadataSource.destroy();
                return false;
            }
        }
        else
        {
        	LoggerRepository.getLogger (IQUtil.class.getName(), null).debug ("Properties not set, cannot connect to platform services.");
            return false;
        }
    }

// GETTER

    public String getDomain() { return domain; }

    public String getPassword() {  return password; }

    public String getPort() { return port; }

    public String getRepository() {  return repository; }

    public String getHost() { return host; }

    public String getUser() { return user; }

    /**
     * Holds the context from the last successful connect, or null if none has succeeded.
     */
    public UserContextInterface getUserContext() { return userContext; }
}
