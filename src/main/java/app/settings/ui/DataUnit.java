/*
 * Enumerates three unit constants: NONE, KB and MB.
 */
package app.settings.ui;

public enum DataUnit {
	
	NONE,
	KB,
	MB
}
