package fr.syronex.mad.resources;

import java.util.ResourceBundle;
import java.util.function.Consumer;

/**
 * Base of the classes that set texts from a resource bundle.
 */
public class ResourceHandler {

	protected final ResourceBundle resourceBundle;

	public ResourceHandler(ResourceBundle resourceBundle) {
		this.resourceBundle = resourceBundle;
	}

	/**
	 * Hands the bundle's string for the key to the handler; a key the bundle lacks keeps the
	 * default text.
	 */
	protected void handleStringIfExists(Consumer<String> handler, String key) {
		if (resourceBundle.containsKey(key))
			handler.accept(resourceBundle.getString(key));
	}
}
