/*
 * Client side of the transactions server (users, groups, languages, device documents, pictograms).
 * Each public method builds parameters that name configuration.serverServiceName and an operation,
 * sends them through the inherited shared-socket invoke(), and unpacks the value array of the
 * InteropResponse. Reads go as "get" with string parameters. Writes go as "set", most with the
 * object as body content and key parameters added after it. List answers are copied into typed
 * arrays, while single and boolean answers are taken from element 0.
 */
package art.client.controllers;

import art.client.configuration.ConfigurationServer;
import art.client.invokes.Invokes;
import art.client.models.Session;
import art.library.gui.configuration.LookMessages;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsPictogram;

import java.util.Arrays;

/**
 * Calls the transactions server (users, groups, languages, documents, pictograms). It polls nothing.
 */
public class ControllerTransactions extends ControllerServer
{
    public ControllerTransactions(ConfigurationServer configuration)
    {
        super(configuration);
    }

    /**
     * Empty because this server is only called, never polled; when the thread runs, the inherited
     * loop only sleeps between passes.
     */
    @Override
    protected void reload()
    {
    }

    /**
     * Builds the parameters for the operation and calls the inherited synchronized invoke(), so
     * every call here shares one socket and runs one at a time.
     */
    private InteropResponse invoke(String getset,String operation,InteropParameter... lparameter)throws SerializationException
    {
        return (InteropResponse)invoke(getset,Invokes.getParameters(configuration.serverServiceName,operation,lparameter));
    }

    private InteropResponse invokeWithBodyContent(String operation,Object body,InteropParameter... lparameter)throws SerializationException
    {
        // The body goes in first and the extra parameters are appended in the order given; these
        // calls are always sent as "set".
        InteropParameters parameters=Invokes.getParametersWithBodyContent(configuration.serverServiceName,operation,body);
        for(InteropParameter parameter:lparameter)
            parameters.addParameter(parameter);
        return (InteropResponse)invoke("set",parameters);
    }

    /*
    ------------------------------------------------------------------------------------------------
    Users
    ------------------------------------------------------------------------------------------------
    */

    /**
     * The session of the user working at this computer
     */
    public Session getSession(String computer)throws SerializationException
    {
        // The computer is a host name such as Invokes.getComputer() returns; element 0 is cast to
        // Session, so an empty answer raises ArrayIndexOutOfBoundsException.
        InteropResponse response=invoke("get","getSession",new InteropParameter("computer",computer));
        return (Session)response.getValue()[0];
    }

    public String[] getGroups()throws SerializationException
    {
        InteropResponse response=invoke("get","getGroups");
        // Arrays.copyOf with String[].class builds a typed array of the same length; an element of
        // another type raises ArrayStoreException.
        return Arrays.copyOf(response.getValue(),response.getValue().length,String[].class);
    }

    public UserIdentification[] getUsersIdentification(String[] lgroup)throws SerializationException
    {
        // The whole group array travels as one parameter named "groups".
        InteropResponse response=invoke("get","getUsersIdentification",new InteropParameter("groups",lgroup));
        return Arrays.copyOf(response.getValue(),response.getValue().length,UserIdentification[].class);
    }

    public User[] getUsers(String[] lidentifier,long timestamp)throws SerializationException
    {
        // The timestamp is sent as a decimal string, for example 0 becomes "0".
        InteropResponse response=invoke("get","getUsers",new InteropParameter("identifiers",lidentifier),new InteropParameter("timestamp",String.valueOf(timestamp)));
        return Arrays.copyOf(response.getValue(),response.getValue().length,User[].class);
    }

    public void addUsers(User[] luser)throws SerializationException
    {
        // The answer is ignored, so the only sign of failure is a SerializationException.
        invokeWithBodyContent("addUsers",luser);
    }

    /**
     * The permissions granted to the users of the group: its features and the device classes it
     * may see and command
     */
    public Session getGroupPermissions(String group)throws SerializationException
    {
        // Group permissions come back as a Session object, the same type getSession returns.
        InteropResponse response=invoke("get","getGroupPermissions",new InteropParameter("group",group));
        return (Session)response.getValue()[0];
    }

    public void setGroupPermissions(String group,Session permissions)throws SerializationException
    {
        // The permissions travel as body content and the group name as a parameter after it.
        invokeWithBodyContent("setGroupPermissions",permissions,new InteropParameter("group",group));
    }

    /*
    ------------------------------------------------------------------------------------------------
    Languages
    ------------------------------------------------------------------------------------------------
    */

    public LookMessages getConfigurationLanguage(long timestamp)throws SerializationException
    {
        // The timestamp goes as a decimal string; the first answer value is cast to LookMessages.
        InteropResponse response=invoke("get","getConfigurationLanguage",new InteropParameter("timestamp",String.valueOf(timestamp)));
        return (LookMessages)response.getValue()[0];
    }

    public void setConfigurationLanguage(LookMessages configurationLanguage)throws SerializationException
    {
        // The whole LookMessages object is the body; the answer is ignored.
        invokeWithBodyContent("setConfigurationLanguage",configurationLanguage);
    }

    /*
    ------------------------------------------------------------------------------------------------
    Documents of a device
    ------------------------------------------------------------------------------------------------
    */

    public String[] listDocuments(Device device)throws SerializationException
    {
        // Documents are keyed by the device identifier, not by the Device object.
        InteropResponse response=invoke("get","listDocuments",new InteropParameter("identifier",device.getIdentifier()));
        return Arrays.copyOf(response.getValue(),response.getValue().length,String[].class);
    }

    public byte[] getDocument(Device device,String name)throws SerializationException
    {
        InteropResponse response=invoke("get","getDocument",new InteropParameter("identifier",device.getIdentifier()),new InteropParameter("name",name));
        // The first answer value is cast to raw bytes; a missing document shows up as an exception
        // or a cast failure, not as null.
        return (byte[])response.getValue()[0];
    }

    public void addDocument(Device device,String name,byte[] data)throws SerializationException
    {
        // The file bytes are the body, and the identifier and name follow as parameters.
        invokeWithBodyContent("addDocument",data,new InteropParameter("identifier",device.getIdentifier()),new InteropParameter("name",name));
    }

    public void deleteDocument(Device device,String name)throws SerializationException
    {
        // Sent as "set" with no body, only the identifier and name.
        invoke("set","deleteDocument",new InteropParameter("identifier",device.getIdentifier()),new InteropParameter("name",name));
    }

    /*
    ------------------------------------------------------------------------------------------------
    Pictograms of the VMS, by resolution ("W x H", or "x" when free)
    ------------------------------------------------------------------------------------------------
    */

    public String[] getVmsGeneralCommandsPictogramFolders(String resolution)throws SerializationException
    {
        // The resolution string follows the header format, for example "64 x 32", or "x" for free
        // size.
        InteropResponse response=invoke("get","getVmsGeneralCommandsPictogramFolders",new InteropParameter("resolution",resolution));
        return Arrays.copyOf(response.getValue(),response.getValue().length,String[].class);
    }

    public VmsGeneralCommandsPictogram[] getVmsGeneralCommandsPictogram(String path,String resolution)throws SerializationException
    {
        // Without a name, every pictogram under the path for that resolution is requested.
        InteropResponse response=invoke("get","getVmsGeneralCommandsPictogram",new InteropParameter("path",path),new InteropParameter("resolution",resolution));
        return Arrays.copyOf(response.getValue(),response.getValue().length,VmsGeneralCommandsPictogram[].class);
    }

    public VmsGeneralCommandsPictogram[] getVmsGeneralCommandsPictogram(String path,String resolution,String name)throws SerializationException
    {
        // Same operation as above, with "name" added to narrow the answer.
        InteropResponse response=invoke("get","getVmsGeneralCommandsPictogram",new InteropParameter("path",path),new InteropParameter("resolution",resolution),new InteropParameter("name",name));
        return Arrays.copyOf(response.getValue(),response.getValue().length,VmsGeneralCommandsPictogram[].class);
    }

    public boolean addVmsGeneralCommandsPictogram(VmsGeneralCommandsPictogram[] lpictogram)throws SerializationException
    {
        // The boolean is unboxed from element 0 of the answer.
        return (Boolean)invokeWithBodyContent("addVmsGeneralCommandsPictogram",lpictogram).getValue()[0];
    }

    public boolean removeVmsGeneralCommandsPictogram(VmsGeneralCommandsPictogram[] lpictogram)throws SerializationException
    {
        return (Boolean)invokeWithBodyContent("removeVmsGeneralCommandsPictogram",lpictogram).getValue()[0];
    }

    public boolean renameVmsGeneralCommandsPictogramFolder(String resolution,String oldPath,String newPath)throws SerializationException
    {
        // The paths go as "old" and "new"; the result is unboxed from element 0.
        InteropResponse response=invoke("set","renameVmsGeneralCommandsPictogramFolder",new InteropParameter("resolution",resolution),new InteropParameter("old",oldPath),new InteropParameter("new",newPath));
        return (Boolean)response.getValue()[0];
    }
}
