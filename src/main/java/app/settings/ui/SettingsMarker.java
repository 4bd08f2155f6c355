/*
 * An empty marker interface that declares no methods for implementing classes.
 */
package app.settings.ui;

public interface SettingsMarker {}
