/*
 * Settings holder with no fields, only a public no-argument constructor.
 */
package art.client.configuration;

public class ConfigurationPA
{
    public ConfigurationPA()
    {
    }
}
