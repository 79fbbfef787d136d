/*
 * Loads the board configuration from the classpath resource data/art.library.vmsboard.json into
 * Shared.configuration, then decodes each proprietary font letter from its stored bytes into a
 * BufferedImage kept per font name and letter. The initialised flag makes later calls return at
 * once after a success, while a failure leaves it false so the next call tries again. main builds
 * a configuration from Configuration.loadPropietaryFonts and prints it as pretty JSON.
 */
package art.library.vmsboard;

import art.library.interop.serialization.Serialization;
import art.library.utils.resources.Resources;
import art.library.vmsboard.configuration.Configuration;
import art.library.vmsboard.configuration.Shared;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;

public class VmsBoard 
{
    private static boolean initialised = false;

    static
    {
        initialise();
    }

    public static void initialise()
    {
        if (initialised) return;
        try
        {  
            Shared.configuration = (Configuration)Serialization.deserialize(Configuration.class, Resources.getResourceStream(VmsBoard.class.getClassLoader(), "data/art.library.vmsboard.json"));            
            // The image table is rebuilt from the byte table, so both are keyed by the same font
            // names.
            Shared.configuration.propietaryFontsImages = new Hashtable<>();
            for(String fontName : Shared.configuration.propietaryFonts.keySet()) 
            {
                Hashtable<String, byte[]> letters = Shared.configuration.propietaryFonts.get(fontName);
                Hashtable<String, BufferedImage> lettersImage = new Hashtable<>();
                for(String letterName : letters.keySet())
                {                    
                    try
                    {
                        byte[] data = letters.get(letterName);
                        ByteArrayInputStream bis = new ByteArrayInputStream(data);
                        BufferedImage image = ImageIO.read(bis);
                        bis.close();
                        lettersImage.put(letterName, image);
                    }
                    catch(Exception e){}
                }
                Shared.configuration.propietaryFontsImages.put(fontName, lettersImage);
            }
            initialised = true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }


    public static void main(String args[])
    {
        try
        {
            Configuration configuration = new Configuration();
            configuration.propietaryFonts = Configuration.loadPropietaryFonts();
            System.out.println(Serialization.toPrettyString(configuration));


        }
        catch(Exception e)
        {

        }

    }
}
