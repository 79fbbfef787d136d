/*
 * Holder with no fields, only a public no-argument constructor.
 */
package art.client.gis.osm.meta;

public class TileServer
{
    public TileServer()
    {
    }
}
