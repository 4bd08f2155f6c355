/*
 * Four speed units. AppSettings saves them as explicitly mapped strings, not enum names.
 */
package app.settings.ui;

public enum SpeedFormat {
	
	BIT,
	BYTE,
	MBIT,
	MBYTE
}
