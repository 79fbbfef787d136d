/*
 * Runs a small embedded HTTP server that lets another process read from and drive this client. A
 * background thread, started by the constructor, tries once a second to create the server until
 * one exists. The server then serves /get under the read credentials and /set under the write
 * credentials. Both handlers look up a public method on this class by the request's operation
 * parameter and call it. Each such method parses its query parameters, calls
 * ListenerImplementation, and returns a WebserverResult with status 200, or 400 with the exception
 * message.
 */
package art.client.controllers;

import art.client.configuration.ConfigurationListenerHttp;
import art.client.listener.ListenerImplementation;
import art.library.interop.serialization.Serialization;
import art.library.interop.web.WebserverParameter;
import art.library.interop.web.WebserverParameters;
import art.library.interop.web.WebserverResult;
import art.library.model.transactions.client.ParametersWindow;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class ControllerListenerHttp extends Thread
{
    private ConfigurationListenerHttp configuration=null;
    private HttpServer server=null;
    private ListenerImplementation implementation=null;
    /**
     * Names the /get handler refuses; any new state-changing method added below must also be
     * listed here to keep it off /get.
     */
    private static final String[] WRITE_OPERATIONS={"showWindow","hideWindow","hideWindows","restart","close"};

    public ControllerListenerHttp(ConfigurationListenerHttp configuration)
    {
        // Keeps the default thread name as a suffix after the class name.
        setName(getClass().getName()+" : "+getName());

        this.configuration=configuration;
        implementation=new ListenerImplementation();

        // Started from the constructor, so the fields above must be set first.
        start();
    }
    
    public void run()
    {
        while(!isInterrupted())
        {
            try
            {
                // server is assigned as soon as HttpServer.create returns, so the loop retries
                // only when that call itself fails, for example when the port is taken; once
                // assigned, the loop only sleeps.
                if(server==null)
                    connect();

                sleep(1000);
            }
            catch(Exception ex)
            {

            }
        }
    }
    
    private void connect()
    {
        try
        {
            // A backlog of 0 leaves the queue length to the system default.
            server = HttpServer.create(new InetSocketAddress(configuration.port),0);
            
            HttpContext contextGet=server.createContext("/get", new get());
            HttpContext contextSet=server.createContext("/set", new set());
            
            // The constructor argument is the realm shown to the client; the check compares the
            // name and password exactly against the configured read pair.
            contextGet.setAuthenticator(new BasicAuthenticator(configuration.readUser)
            {
                @Override
                public boolean checkCredentials(String user, String pwd)
                {
                    return user.equals(configuration.readUser)&&pwd.equals(configuration.readPassword);
                }
            });
            
            contextSet.setAuthenticator(new BasicAuthenticator(configuration.writeUser)
            {
                @Override
                public boolean checkCredentials(String user, String pwd)
                {
                    return user.equals(configuration.writeUser)&&pwd.equals(configuration.writePassword);
                }
             });

            // A null executor makes the server use its default, which runs the handlers on the
            // thread created by start().
            server.setExecutor(null);
            server.start();
        }
        catch(Exception ex)
        {
            
        }
    }

    private class get implements HttpHandler
    {
        public void handle(HttpExchange httpExchange)throws IOException
        {
            try
            {
                WebserverParameters parameters=WebserverParameters.getParameters(httpExchange.getRequestURI().getRawQuery());
                WebserverParameter operation=parameters.getParameter("operation");
                // The read user may not change the client: its operations are for the write user on /set
                if(Arrays.asList(WRITE_OPERATIONS).contains(operation.value))
                    throw new NoSuchMethodException(operation.value);
                // Matches a public method named by operation whose only parameter type is the
                // runtime class of parameters; if no such method exists, the reply is Bad
                // operation.
                Method method=ControllerListenerHttp.this.getClass().getMethod(operation.value,parameters.getClass());
                // The method's result is cast and sent; any other exception, including the wrapper
                // around one thrown inside the called method, is answered with that exception's
                // own message.
                WebserverResult.result(httpExchange,(WebserverResult)method.invoke(ControllerListenerHttp.this,parameters));
            }
            catch(NoSuchMethodException ex)
            {
                WebserverResult.result(httpExchange,"Bad operation");
            }
            catch(Exception ex)
            {
                WebserverResult.result(httpExchange,ex.getMessage());
            }
        }
    }
    
    private class set implements HttpHandler
    {
        public void handle(HttpExchange httpExchange)throws IOException
        {
            try
            {
                // Uses the same reflective dispatch as /get but without the write-operation
                // filter, so both read methods and those in WRITE_OPERATIONS can be called here.
                WebserverParameters parameters=WebserverParameters.getParameters(httpExchange.getRequestURI().getRawQuery());
                WebserverParameter operation=parameters.getParameter("operation");
                Method method=ControllerListenerHttp.this.getClass().getMethod(operation.value,parameters.getClass());
                WebserverResult.result(httpExchange,(WebserverResult)method.invoke(ControllerListenerHttp.this,parameters));
            }
            catch(NoSuchMethodException ex)
            {
                WebserverResult.result(httpExchange,"Bad operation");
            }
            catch(Exception ex)
            {
                WebserverResult.result(httpExchange,ex.getMessage());
            }
        }
    }
    
    /*
    ------------------------------------------------------------------------------------------------
    Methods
    ------------------------------------------------------------------------------------------------
    */
    
    public WebserverResult showWindow(WebserverParameters parameters)throws Exception
    {
        try
        {
            ParametersWindow parametersWindow=new ParametersWindow();

            // identifier, x, y, w, h, zoom, latitude and longitude are all read; a value that does
            // not parse as a number ends in the 400 reply with the parse error's message.
            parametersWindow.identifier=parameters.getParameter("identifier").value;
            parametersWindow.x=Integer.parseInt(parameters.getParameter("x").value);
            parametersWindow.y=Integer.parseInt(parameters.getParameter("y").value);
            parametersWindow.w=Integer.parseInt(parameters.getParameter("w").value);
            parametersWindow.h=Integer.parseInt(parameters.getParameter("h").value);
            parametersWindow.zoom=Integer.parseInt(parameters.getParameter("zoom").value);
            parametersWindow.latitude=Double.parseDouble(parameters.getParameter("latitude").value);
            parametersWindow.longitude=Double.parseDouble(parameters.getParameter("longitude").value);
            
            // Optional comma lists: maplayers=roads,rail gives the two-element array {roads,
            // rail}; when the parameter is absent, the field keeps its default.
            if(parameters.hasParameter("maplayers"))
                parametersWindow.mapLayers=parameters.getParameter("maplayers").value.split(",");

            if(parameters.hasParameter("devicelayers"))
                parametersWindow.deviceLayers=parameters.getParameter("devicelayers").value.split(",");

            return new WebserverResult(200,Serialization.toString(implementation.showWindow(parametersWindow)));
        }
        catch(Exception ex)
        {
            return new WebserverResult(400,ex.getMessage());
        }
    }
    
    public WebserverResult hideWindow(WebserverParameters parameters)throws Exception
    {
        try
        {
            String identifier=parameters.getParameter("identifier").value;
            // The 200 body is the serialized value returned by the implementation.
            return new WebserverResult(200,Serialization.toString(implementation.hideWindow(identifier)));
        }
        catch(Exception ex)
        {
            return new WebserverResult(400,ex.getMessage());
        }
    }
    
    public WebserverResult hideWindows(WebserverParameters parameters)throws Exception
    {
        try
        {
            return new WebserverResult(200,Serialization.toString(implementation.hideWindows()));
        }
        catch(Exception ex)
        {
            return new WebserverResult(400,ex.getMessage());
        }
    }
    
    public WebserverResult restart(WebserverParameters parameters)throws Exception
    {
        try
        {
            return new WebserverResult(200,Serialization.toString(implementation.restart()));
        }
        catch(Exception ex)
        {
            return new WebserverResult(400,ex.getMessage());
        }
    }
    
    public WebserverResult close(WebserverParameters parameters)throws Exception
    {
        try
        {
            implementation.close();
            // The body is the serialized value true once close returns without throwing.
            return new WebserverResult(200,Serialization.toString(true));
        }
        catch(Exception ex)
        {
            return new WebserverResult(400,ex.getMessage());
        }
    }
}
