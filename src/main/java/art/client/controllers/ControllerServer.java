/*
 * Base polling thread for one server: run() calls the subclass's reload(), sleeps for the
 * configured polling seconds and repeats until interrupted, then closes the socket. invoke()
 * lazily opens one socket, reuses it for later calls and drops it on any failure so the next call
 * reconnects; invokeNewSocket() instead hands address, port and its own timeout to Serialization
 * and does not touch that socket. Both pick the internal or external address from
 * Shared.isConnectionExternal at call time.
 */
package art.client.controllers;

import art.client.configuration.ConfigurationServer;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.application.Application;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Polls one server every configuration.polling seconds through reload(). Calls go through one socket
 * that stays open between calls and is opened again after a failure.
 */
public abstract class ControllerServer extends Thread
{
    protected ConfigurationServer configuration=null;

    protected long lastUpdateTimestampDevices=0;
    protected long lastUpdateTimestampApplications=0;
    protected long lastUpdateTimestampSymbols=0;
    protected long lastUpdateTimestampRealtime=0;

    protected int currentCounterErrors=0;
    protected int maxShowErrors=3;

    /**
     * The shared connection; null means the next invoke() connects first. It is read and replaced
     * only inside the synchronized invoke() and close(), so callers on other threads never use a
     * half-open socket.
     */
    private Socket socket=null;

    public ControllerServer(ConfigurationServer configuration)
    {
        this.configuration=configuration;
        // Naming the thread after the class and the server identifier tells several polling
        // threads apart.
        setName(getClass().getName()+" : "+configuration.identifier);
        // Daemon, so a running poll loop does not keep the JVM alive when the client exits.
        setDaemon(true);
    }

    public ConfigurationServer getConfiguration()
    {
        return configuration;
    }

    protected abstract void reload();

    public void run()
    {
        while(!isInterrupted())
        {
            reload();

            try
            {
                // Math.max clamps polling to at least one second, so 0 or a negative value sleeps
                // 1000 ms instead of spinning; polling 5 sleeps 5000 ms.
                sleep(Math.max(1,configuration.polling)*1000L);
            }
            catch(InterruptedException ex)
            {
                // sleep() clears the interrupt flag when it throws, so it is set again here or the
                // while test would never end the loop.
                interrupt();
            }
        }
        close();
    }

    public long updateApplication(long timestamp)
    {
        // Starting from the given timestamp means a failed call or an empty answer returns it
        // unchanged.
        long lastTimestampUpdate=timestamp;
        try
        {
            InteropParameters parameters=Invokes.getParameters(configuration.serverServiceName,"getApplication",new InteropParameter("timestamp",String.valueOf(timestamp)));
            InteropResponse response=(InteropResponse)invoke("get",parameters);
            // Keeps the largest last-update time seen: given 100 and applications at 150 and 120,
            // the result is 150.
            for(Object application:response.getValue())
                lastTimestampUpdate=Math.max(lastTimestampUpdate,((Application)application).getLastTimestampUpdate());
        }
        catch(Exception ex)
        {
        }
        return lastTimestampUpdate;
    }

    /**
     * Sends the call through the open socket, opening it first when needed
     */
    public synchronized Object invoke(String getset,InteropParameters parameters)throws SerializationException
    {
        try
        {
            if(socket==null)
            {
                socket=new Socket();
                // The timeout is used here as the connect limit and on the next line as the read
                // limit, both in milliseconds.
                socket.connect(new InetSocketAddress(getAddress(),configuration.port),configuration.timeout);
                socket.setSoTimeout(configuration.timeout);
            }
            return Serialization.invoke(getset,parameters,socket);
        }
        catch(Exception ex)
        {
            // Any failure discards the socket, since a stream left mid-message cannot be reused;
            // the next call opens a new one.
            close();
            // A SerializationException passes through unchanged, and any other exception is
            // wrapped so callers catch a single type.
            if(ex instanceof SerializationException)
                throw (SerializationException)ex;
            throw new SerializationException(ex.getMessage(),ex);
        }
    }

    /**
     * Sends the call through a socket of its own, closed afterwards
     */
    public InteropResponse invokeNewSocket(String getset,InteropParameters parameters,int timeout)throws SerializationException
    {
        try
        {
            return (InteropResponse)Serialization.invoke(getset,parameters,getAddress(),configuration.port,timeout);
        }
        catch(SerializationException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new SerializationException(ex.getMessage(),ex);
        }
    }

    public synchronized void close()
    {
        try
        {
            if(socket!=null)
                socket.close();
        }
        catch(Exception ex)
        {
        }
        // Set to null even when close() threw, so invoke() always reconnects afterwards.
        socket=null;
    }

    private String getAddress()
    {
        // Chosen on each call, so switching Shared.isConnectionExternal affects the next
        // connection without restarting the thread.
        return Shared.isConnectionExternal?configuration.addressExternal:configuration.address;
    }
}
