package art.client.controllers;

import art.client.configuration.ConfigurationServer;
import art.client.invokes.Invokes;
import art.library.interop.InteropParameter;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.osm.model.NodeRoute;

/**
 * Calls the GIS server (the road network). It polls nothing.
 */
public class ControllerGIS extends ControllerServer
{
    public ControllerGIS(ConfigurationServer configuration)
    {
        super(configuration);
    }

    @Override
    protected void reload()
    {
    }

    /**
     * The vertex of the road network nearest to the point
     */
    public NodeRoute getVertex(double latitude,double longitude)throws SerializationException
    {
        InteropResponse response=(InteropResponse)invoke("get",Invokes.getParameters(configuration.serverServiceName,"getVertex",new InteropParameter("latitude",String.valueOf(latitude)),new InteropParameter("longitude",String.valueOf(longitude))));
        return (NodeRoute)response.getValue()[0];
    }
}
