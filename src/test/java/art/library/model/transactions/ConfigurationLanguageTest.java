/*
 * Round-trips a LookMessages with two languages through Serialization.toString and
 * Serialization.deserialize, and checks each language's locale and its "Yes" message. The Spanish
 * text has a non-ASCII letter, so the JSON text must carry it unchanged.
 */
package art.library.model.transactions;

import static org.junit.Assert.assertEquals;

import art.library.gui.configuration.ConfigurationMessages;
import art.library.gui.configuration.LookMessages;
import art.library.interop.serialization.Serialization;

import java.util.HashMap;

import org.junit.Test;

/** The language configuration (LookMessages) the client gets from and sends to the transactions server. */
public class ConfigurationLanguageTest {

    /**
     * Builds a ConfigurationMessages holding a single message, "Yes", which getMessage reads back
     * after the round trip.
     */
    private static ConfigurationMessages messages(String language, String country, String yes) {
	ConfigurationMessages messages	= new ConfigurationMessages();
	messages.localeLanguage			= language;
	messages.localeCountry			= country;
	messages.messages.put("Yes", yes);
	return messages;
    }

    @Test
    public void roundTripKeepsEachLanguageMessagesAndLocale() throws Exception {
	LookMessages configurationLanguage	= new LookMessages();
	configurationLanguage.messages		= new HashMap<>();
	configurationLanguage.messages.put("es", messages("es", "ES", "Sí"));
	configurationLanguage.messages.put("en", messages("en", "GB", "Yes"));

	// deserialize takes the class and the JSON text, and its result is cast back to LookMessages.
	LookMessages read	= (LookMessages) Serialization.deserialize(LookMessages.class, Serialization.toString(configurationLanguage));

	assertEquals(2, read.messages.size());
	assertEquals("Sí", read.messages.get("es").getMessage("Yes"));
	assertEquals("ES", read.messages.get("es").localeCountry);
	assertEquals("es", read.messages.get("es").localeLanguage);
	assertEquals("Yes", read.messages.get("en").getMessage("Yes"));
	assertEquals("GB", read.messages.get("en").localeCountry);
    }

}
