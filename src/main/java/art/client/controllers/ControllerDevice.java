/*
 * Polls one device server for devices, application data, symbols and realtime values, and pushes
 * each result into the shared device model. reload runs the four updates in a fixed order. Each
 * update sends the timestamp it last returned as its request parameter, so the timestamp fields
 * carry state from one poll to the next. Device polling also counts consecutive failures; past
 * maxShowErrors it marks the server's devices unknown and starts again from timestamp 0. The other
 * methods are one-shot requests that convert the response's value array into a typed array.
 */
package art.client.controllers;

import art.client.configuration.ConfigurationServer;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.DeviceSymbol;

import java.util.Arrays;

public class ControllerDevice extends ControllerServer
{
    public ControllerDevice(ConfigurationServer configuration)
    {
        super(configuration);

        // A service named colors, in any letter case, gets polling 1 and logs each device poll to
        // standard output below; this is set after super(configuration), so the base constructor
        // sees the original polling value.
        if(configuration.serverServiceName.equalsIgnoreCase("colors"))
            configuration.polling=1;
    }

    @Override
    protected void reload()
    {
        try
        {
            // Each update catches its own failures and returns a timestamp, so one failing request
            // does not stop the later ones; each result is stored for the next poll.
            lastUpdateTimestampDevices=updateDevices(lastUpdateTimestampDevices);
            lastUpdateTimestampApplications=updateApplication(lastUpdateTimestampApplications);
            lastUpdateTimestampSymbols=updateSymbols(lastUpdateTimestampSymbols);
            lastUpdateTimestampRealtime=updateRealTime(lastUpdateTimestampRealtime);
        }
        catch(Exception ex)
        {
            
        }
    }
    
    public long updateDevices(Long timestamp)throws SerializationException
    {
        // The timestamp is unboxed before the try, so a null value throws out of the method
        // instead of being counted as an error.
        long lastTimestampUpdate=timestamp;
        try
        {
            InteropParameters parameters=Invokes.getParameters(configuration.serverServiceName, "getDevices", new InteropParameter("timestamp", String.valueOf(timestamp)));
            InteropResponse response=(InteropResponse)invoke("get", parameters);
            // Converts the Object array to Device[]; an element of another type throws
            // ArrayStoreException, which counts as a failed poll.
            Device[] ldevice = Arrays.copyOf(response.getValue(),response.getValue().length,Device[].class);

            String s="";
            for (int i=0; i<ldevice.length; i++)
            {
                s+=" "+ldevice[i].getDeviceInformation().number;
                // The new timestamp is the largest of the input and each device's own; an input of
                // 1000 with devices at 1500 and 1200 returns 1500, and an empty array returns
                // 1000.
                lastTimestampUpdate=Math.max(lastTimestampUpdate, ldevice[i].getLastTimestampUpdate());
            }
            
            if(configuration.serverServiceName.equalsIgnoreCase("colors"))
                System.out.println(configuration.serverServiceName+" Timestamp: "+Device.getDate(lastTimestampUpdate)+" Devices length: " + ldevice.length + " > " + s);
            Shared.model.modelDevices.setDevices(ldevice);
            // Any successful poll clears the consecutive error count.
            currentCounterErrors=0;
        }
        catch(Exception ex)
        {
            if(configuration.serverServiceName.equalsIgnoreCase("colors"))
                System.out.println(configuration.serverServiceName+" Timestamp: "+Device.getDate(lastTimestampUpdate)+" Ex: "+ex.toString()+" Errors: "+currentCounterErrors);
            // A failed poll keeps the old value, so the next poll sends the same request
            // timestamp.
            lastTimestampUpdate=timestamp;
            currentCounterErrors++;
            // The test is strictly greater: with maxShowErrors of 3, the fourth consecutive
            // failure marks this server's devices unknown, makes the next request use timestamp 0,
            // and restarts the count.
            if(currentCounterErrors>maxShowErrors)
            {
                Shared.model.modelDevices.setDevicesStatusUnknown(configuration);
                lastTimestampUpdate=0;
                currentCounterErrors=0;
            }
        }
        return lastTimestampUpdate;
    }
    
    public long updateSymbols(Long timestamp)throws SerializationException
    {
        try
        {
            // Captured before the request, so the stored time is never later than the moment the
            // request was sent.
            long currentTimeMillis = System.currentTimeMillis();
            
            InteropParameters parameters=Invokes.getParameters(configuration.serverServiceName, "getSymbols", new InteropParameter("timestamp", String.valueOf(timestamp)));
            InteropResponse response=(InteropResponse)invoke("get", parameters);
            DeviceSymbol[] ldeviceSymbol = Arrays.copyOf(response.getValue(),response.getValue().length,DeviceSymbol[].class);

            // Unlike devices, the symbol timestamp comes from this client's clock, and it moves
            // only when the server returned at least one symbol.
            if(ldeviceSymbol.length>0)
                lastUpdateTimestampSymbols=currentTimeMillis;

            Shared.model.modelDevices.setSymbols(ldeviceSymbol);
            
            // Returns the field it has just set, which reload then assigns to the same field
            // again.
            return lastUpdateTimestampSymbols;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // After any failure, reload stores 0, so the next symbol poll sends timestamp 0.
            return 0;
        }
    }
    
    public long updateRealTime(long timestamp)throws SerializationException
    {
        long lastTimestampUpdate = timestamp;
        try
        {
            InteropParameters parameters=Invokes.getParameters(configuration.serverServiceName, "getDevicesRealtime", new InteropParameter("timestamp", String.valueOf(timestamp)));
            InteropResponse response=(InteropResponse)invoke("get", parameters);
            DeviceRealtime[] ldeviceRealtime = Arrays.copyOf(response.getValue(),response.getValue().length,DeviceRealtime[].class);
            
            // Uses the same maximum rule as devices; a failure below returns the input unchanged
            // and is not counted toward maxShowErrors.
            for(int i=0; i<ldeviceRealtime.length; i++)
                lastTimestampUpdate=Math.max(lastTimestampUpdate,ldeviceRealtime[i].lastTimestampUpdate);

            Shared.model.modelDevices.setRealTimes(ldeviceRealtime);
        }
        catch(Exception ex)
        {
            lastTimestampUpdate=timestamp;
        }

        return lastTimestampUpdate;
    }
    
    public String[] getGroups()throws SerializationException
    {
        // Failures are not wrapped: exceptions from invoke or from the array conversion leave as
        // thrown.
        InteropResponse response=(InteropResponse)invoke("get",Invokes.getParameters(configuration.serverServiceName,"getGroups"));
        return Arrays.copyOf(response.getValue(),response.getValue().length,String[].class);
    }
    
    public Device[] getDevices(Long timestamp)throws SerializationException
    {
        InteropParameters parameters=Invokes.getParameters(configuration.serverServiceName,"getDevices",new InteropParameter("timestamp",String.valueOf(timestamp)));
        InteropResponse response=(InteropResponse)invoke("get",parameters);
        Device[] result=Arrays.copyOf(response.getValue(),response.getValue().length,Device[].class);

        return result;
    }
    
    public Device[] getDevices(String[] lGroup)throws SerializationException
    {
        InteropParameters parameters=Invokes.getParameters(configuration.serverServiceName,"getDevices",new InteropParameter("groups",lGroup));
        InteropResponse response=(InteropResponse)invoke("get",parameters);

        return Arrays.copyOf(response.getValue(),response.getValue().length,Device[].class);
    }
    
    /**
     * Both overloads target the service name passed in rather than this server's configured one,
     * and turn any failure into a SerializationException that keeps the cause.
     */
    public void addDevices(String serverServiceName,DeviceInformation[] ldeviceInformation)throws SerializationException
    {
        try
        {
            InteropParameters parameters=Invokes.getParametersWithBodyContent(serverServiceName,"addDevices",ldeviceInformation);
            InteropResponse response=(InteropResponse)invoke("set",parameters);
        }
        catch(Exception ex)
        {
            throw new SerializationException(ex.getMessage(),ex);
        }
    }
    
    public void addDevices(String serverServiceName,Device[] ldevice)throws SerializationException
    {
        try
        {
            InteropParameters parameters=Invokes.getParametersWithBodyContent(serverServiceName,"addDevices",ldevice);
            InteropResponse response=(InteropResponse)invoke("set",parameters);
        }
        catch(Exception ex)
        {
            throw new SerializationException(ex.getMessage(),ex);
        }
    }
    
    public boolean existDevice(String identifier)throws SerializationException
    {
        try
        {
            InteropParameters parameters=Invokes.getParameters(configuration.serverServiceName,"existDevice",new InteropParameter("identifier",identifier));
            InteropResponse response=(InteropResponse)invoke("set",parameters);
            // Sent as a set request; the answer is the first element of the value array, so an
            // empty array fails and is rethrown as SerializationException.
            return (Boolean)response.getValue()[0];
        }
        catch(Exception ex)
        {
            throw new SerializationException(ex.getMessage(),ex);
        }
    }

    public void deleteDevices(String[] ldeviceIdentifier)throws SerializationException
    {
        InteropParameters parameters=Invokes.getParametersWithBodyContent(configuration.serverServiceName,"deleteDevices",ldeviceIdentifier);
        InteropResponse response=(InteropResponse)invoke("set",parameters);
    }
    
    public DeviceSymbol[] getSymbols()throws SerializationException
    {
        try
        {
            // Sends the client-side time that updateSymbols last stored.
            InteropParameters parameters=Invokes.getParameters(configuration.serverServiceName,"getSymbols",new InteropParameter("timestamp",String.valueOf(lastUpdateTimestampSymbols)));
            InteropResponse response=(InteropResponse)invoke("get",parameters);
            return Arrays.copyOf(response.getValue(),response.getValue().length,DeviceSymbol[].class);
        }
        catch(Exception ex)
        {
            throw new SerializationException(ex.getMessage(),ex);
        }
    }
    
    public String[] getProtocols()throws SerializationException
    {
        try
        {
            InteropParameters parameters=Invokes.getParameters(configuration.serverServiceName,"getProtocols");
            // Goes through invokeNewSocket with configuration.timeout instead of invoke.
            InteropResponse response=invokeNewSocket("get",parameters,configuration.timeout);
            return Arrays.copyOf(response.getValue(),response.getValue().length,String[].class);
        }
        catch(Exception ex)
        {
            throw new SerializationException(ex.getMessage(),ex);
        }
    }
}
