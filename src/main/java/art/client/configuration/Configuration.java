/*
 * Holds the client's settings as a Jackson-mapped object whose JSON keys are the @JsonProperty
 * names, plus a runtime-only table of message catalogues keyed by language. Server lookups scan
 * the server list. Language, locale and message lookups all go through the catalogue chosen by
 * general.language; when that catalogue is absent they fall back to an English locale or the raw
 * text.
 */
package art.client.configuration;

import art.client.GUI.components.window.translation.WindowTranslationComponent;
import art.client.configuration.gis.ConfigurationGis;
import art.client.gis.osm.meta.TileServer;
import art.library.gui.FlatGUI;
import art.library.gui.configuration.ConfigurationMessages;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@JsonRootName("Configuration")
public class Configuration
{
    @JsonProperty("General")
    public ConfigurationGeneral general = new ConfigurationGeneral();
    
    @JsonProperty("Video viewer")
    public ConfigurationVideoViewer videoViewer = new ConfigurationVideoViewer();
    
    @JsonProperty("Servers")
    public List<ConfigurationServer> lserver=new ArrayList();
    
    @JsonProperty("Tile servers")
    public List<TileServer> ltiles = new ArrayList();
    
    @JsonProperty("GIS")
    public ConfigurationGis gis = null;

    @JsonProperty("Graphics")
    public ConfigurationGraphics graphics = null;
    
    @JsonProperty("Listener")
    public ConfigurationListener listener = null;
    
    @JsonProperty("Listener http")
    public ConfigurationListenerHttp listenerHttp = null;
    
    @JsonProperty("Alarms Polling")
    public int  alarmsPolling = 0;
    
    @JsonProperty("Mirrors")
    public List<ConfigurationMirror> lmirror = new ArrayList();
    
    @JsonProperty("SOS Configuration")
    public ConfigurationSos sos = null;
    
    @JsonProperty("PA Configuration")
    public ConfigurationPA pa = null;    
    
    @JsonIgnore
    public static boolean isTranslationMode = false;// language mode, true: activate mode language, false: disable mode language
    
    /**
     * Filled at runtime rather than from the file; each key is the same string that setLanguage
     * accepts and general.language stores.
     */
    @JsonIgnore
    public Map<String,ConfigurationMessages> lmessage = new HashMap();

    public Configuration()
    {
        lserver = new ArrayList();
        ltiles = new ArrayList();
        // gis and graphics start non-null, so callers can read them even when the JSON omits those
        // sections.
        gis = new ConfigurationGis();
        graphics = new ConfigurationGraphics();
    }

    @JsonIgnore
    public ConfigurationServer getServer(String identifier)throws Exception
    {
        // Returns the first server in list order whose identifier matches; if none matches, a
        // plain Exception with no message is thrown.
        for(ConfigurationServer server:lserver)
            if(server.identifier.equals(identifier))
                return server;
        
        throw new Exception();
    }
    
    @JsonIgnore
    public ConfigurationServer getServer(String address,int port)throws Exception
    {
        for(ConfigurationServer server:lserver)
            if((server.address.equals(address)) && (server.port==port))
                return server;
        
        throw new Exception();
    }
    
    @JsonIgnore
    public void setLanguage(String urlLanguage)throws Exception
    {
        try
        {
            // The GUI language is applied before the catalogue check, so an unknown key still
            // reaches FlatGUI.seLanguage but leaves general.language unchanged.
            FlatGUI.seLanguage(urlLanguage);
            ConfigurationMessages configurationMessages=lmessage.get(urlLanguage);

            if(configurationMessages!=null)
                general.language=urlLanguage;
            else
                throw new Exception();
        }
        catch(Exception ex)
        {
            // Every failure, whether from the GUI call or a missing catalogue, surfaces as a new
            // bare Exception without the original cause.
            throw new Exception();
        }
    }
    
    @JsonIgnore
    public Locale getLocale()
    {
        try
        {
            ConfigurationMessages configurationMessages=lmessage.get(general.language);
            return new Locale(configurationMessages.localeLanguage,configurationMessages.localeCountry);
        }
        catch(Exception ex)
        {
            // A missing catalogue makes the lookup return null and the field access throw, which
            // leads to this default.
            return new Locale("EN","GB");
        }
    }

    @JsonIgnore
    public String getMessage(String messageOriginal)
    {
        try
        {
            ConfigurationMessages configurationMessages = lmessage.get(general.language);
            
            // In translation mode, a key absent from the catalogue opens the translation window
            // for that text, and the lookup below still runs.
            if(isTranslationMode && !configurationMessages.messages.containsKey(messageOriginal))
                WindowTranslationComponent.startWindowTranslationComponentSingleton(messageOriginal);
            
            return configurationMessages.getMessage(messageOriginal);
        }

        catch(Exception ex)
        {
            return messageOriginal;
        }
    }
    
    @JsonIgnore
    public List<ConfigurationMessages> getConfigurationMessages()
    {
        // Builds a new list on each call, so callers may change it without touching the map; its
        // order follows HashMap iteration and is not fixed.
        return new ArrayList(lmessage.values());
    }
}
