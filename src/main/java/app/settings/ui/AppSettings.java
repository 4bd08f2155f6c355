/*
 * Holds the app's display settings in public fields and keeps them in the private
 * SharedPreferences file "sb_settings". The constructor stores the context in a static field and
 * then calls loadSettings. loadSettings reads every key, using the field's current value as the
 * default, and writes each result straight back so that missing keys get stored. The setters
 * update a field and save it at once. The getters for font, interval and representation mode
 * replace out-of-range stored values with defaults. getBooleanSettings exposes the fourteen
 * monitor switches, which isAllDisabled checks.
 */
package app.settings.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.project.romk_.design.R;

import java.util.LinkedHashMap;
import java.util.Map;

// Class of application settings, without dependencies from Android UI classes
public class AppSettings {
	
	/**
	 * Monitor switches. Each starts off, and that value is the default when loadSettings finds no
	 * stored key. All fourteen are listed by getBooleanSettings.
	 */
	public boolean cpuUsage = false;
	public boolean cpuTemperature = false;
	public boolean ramAvailValue = false;
	public boolean ramAvailPercent = false;
	public boolean ramUsageValue = false;
	public boolean ramUsagePercent = false;
	public boolean batteryTemperature = false;
	public boolean batteryVoltage = false;
	public boolean batteryCharge = false;
	public boolean internalStorage = false;
	public boolean externalStorage = false;
	public boolean calendarMonthDay = false;
	public boolean networkReceived = false;
	public boolean networkTransmitted = false;
	
	/**
	 * Refresh interval. getInterval returns 1 for any stored value outside 1 to 10.
	 */
	public int		interval = 1;
	public Temperature.TempUnit temperatureUnit = Temperature.TempUnit.C;
	
	/**
	 * Stays null only until the constructor's loadSettings runs setLanguage, which replaces null
	 * or any code not in languages with "en".
	 */
	public String	language = null;
	/**
	 * getFont accepts only 0, 1 or 2 and returns 0 otherwise.
	 */
	public int		fontIndex = 0;
	
	/**
	 * The only codes setLanguage keeps; anything else becomes "en".
	 */
	public static final String[] languages = { "en", "ru", "de", "uk" };
	
	public SpeedFormat speedFormat = SpeedFormat.BIT;
	
	public boolean groupNotifications = false;
	
	/**
	 * A string resource id stored as a plain int. getRepresentationMode maps 0 back to
	 * R.string.use_floating_w.
	 */
	public int representationMode = R.string.use_floating_w;
	
	/**
	 * Byte counters and times that loadSettings reads and writes back. Nothing else in this class
	 * changes them.
	 */
	public long networkReceivedBytes = 0;
	public long networkReceivedBytesTime = 0;
	public long networkTransmittedBytes = 0;
	public long networkTransmittedBytesTime = 0;
	
	/**
	 * Static, so each constructor call replaces it, and all instances read and write through the
	 * most recently given context.
	 */
	public static Context context;
	
	public AppSettings( Context c ) {
		
		// Must be set before loadSettings, since every read and save goes through this context.
		context = c;
		
		loadSettings();
	}
	
	/**
	 * Reading each value with the field as its default and saving it back at once means that after
	 * the first run every key exists in the file. Calling it again rereads the stored values,
	 * which is how enableAll picks up its writes.
	 */
	public void loadSettings() {
		
		SharedPreferences prefs = context.getSharedPreferences( "sb_settings", Context.MODE_PRIVATE );
		
		cpuUsage = prefs.getBoolean( "SETTING_CPU_USAGE", cpuUsage );
		saveBoolean( "SETTING_CPU_USAGE", cpuUsage );
		cpuTemperature = prefs.getBoolean( "SETTING_CPU_TEMPERATURE", cpuTemperature );
		saveBoolean( "SETTING_CPU_TEMPERATURE", cpuTemperature );
		ramAvailValue = prefs.getBoolean( "SETTING_RAM_AVAIL_VALUE", ramAvailValue );
		saveBoolean( "SETTING_RAM_AVAIL_VALUE", ramAvailValue );
		ramAvailPercent = prefs.getBoolean( "SETTING_RAM_AVAIL_PERCENT", ramAvailPercent );
		saveBoolean( "SETTING_RAM_AVAIL_PERCENT", ramAvailPercent );
		ramUsageValue = prefs.getBoolean( "SETTING_RAM_USAGE_VALUE", ramUsageValue );
		saveBoolean( "SETTING_RAM_USAGE_VALUE", ramUsageValue );
		ramUsagePercent = prefs.getBoolean( "SETTING_RAM_USAGE_PERCENT", ramUsagePercent );
		saveBoolean( "SETTING_RAM_USAGE_PERCENT", ramUsagePercent );
		batteryTemperature = prefs.getBoolean( "SETTING_BATT_TEMPERATURE", batteryTemperature );
		saveBoolean( "SETTING_BATT_TEMPERATURE", batteryTemperature );
		batteryVoltage = prefs.getBoolean( "SETTING_BATT_VOLTAGE", batteryVoltage );
		saveBoolean( "SETTING_BATT_VOLTAGE", batteryVoltage );
		batteryCharge = prefs.getBoolean( "SETTING_BATT_CHARGE", batteryCharge );
		saveBoolean( "SETTING_BATT_CHARGE", batteryCharge );
		internalStorage = prefs.getBoolean( "SETTING_INT_STORAGE_AVAIL", internalStorage );
		saveBoolean( "SETTING_INT_STORAGE_AVAIL", internalStorage );
		externalStorage = prefs.getBoolean( "SETTING_EXT_STORAGE_AVAIL", externalStorage );
		saveBoolean( "SETTING_EXT_STORAGE_AVAIL", externalStorage );
		calendarMonthDay = prefs.getBoolean( "SETTING_MONTH_DAY_CALENDAR", calendarMonthDay );
		saveBoolean( "SETTING_MONTH_DAY_CALENDAR", calendarMonthDay );
		
		// temperature
		String temperatureUnitChar = prefs.getString( "SETTING_TEMPERATURE_MEASURE", "C" );
		// Only the exact string "F" selects TempUnit.F; a missing key or any other text gives
		// TempUnit.C.
		Temperature.TempUnit unit = ( temperatureUnitChar.equals( "F" ) ? Temperature.TempUnit.F : Temperature.TempUnit.C );
		// Goes through the setter so the normalised letter is saved back.
		setTemperatureUnit( unit );
		
		// interval
		interval = prefs.getInt( "SETTING_INTERVAL", 1 );
		// The raw stored value is kept here even if it is outside 1 to 10; only getInterval clamps
		// it.
		saveInt( "SETTING_INTERVAL", interval );
		
		// language
		String lang = prefs.getString( "SETTING_LANGUAGE", null );
		// setLanguage replaces null or unknown codes with "en" and saves the result.
		setLanguage( lang );
		
		// font
		int fontIndex = prefs.getInt( "SETTING_FONT", 0 );
		// Saved unchecked; getFont does the range check.
		setFont( fontIndex );
		
		// speed format
		SpeedFormat speedFormat = SpeedFormat.BIT;
		String speedFormatStr = prefs.getString( "SETTING_NETWORK_SPEED_FORMAT", "BIT" );
		// The "BIT" default and any unrecognised string leave speedFormat at BIT. For example, a
		// stored "KBIT" becomes BIT and is written back as "BIT".
		switch ( speedFormatStr ) {
			
			case "BYTE":
				speedFormat = SpeedFormat.BYTE;
				break;
				
			case "MBIT":
				speedFormat = SpeedFormat.MBIT;
				break;
				
			case "MBYTE":
				speedFormat = SpeedFormat.MBYTE;
				break;
		}
		setSpeedFormat( speedFormat );
		
		// representation mode
		representationMode = prefs.getInt( "SETTING_REPRESENTATION_MODE", R.string.use_floating_w );
		// A stored 0 is kept here and only mapped to the default by getRepresentationMode.
		saveInt( "SETTING_REPRESENTATION_MODE", representationMode );
		
		// network received/transmitted
		networkReceived = prefs.getBoolean( "SETTING_NETWORK_RECEIVED", networkReceived );
		saveBoolean( "SETTING_NETWORK_RECEIVED", networkReceived );
		networkTransmitted = prefs.getBoolean( "SETTING_NETWORK_TRANSMITTED", networkTransmitted );
		saveBoolean( "SETTING_NETWORK_TRANSMITTED", networkTransmitted );
		
		// stored absolute network byte counters and their timestamps
		long receivedBytes = prefs.getLong( "SETTING_NETWORK_RECEIVED_BYTES", networkReceivedBytes );
		long receivedBytesTime = prefs.getLong( "SETTING_NETWORK_RECEIVED_BYTES_TIME", networkReceivedBytesTime );
		
		networkReceivedBytes = receivedBytes;
		saveLong( "SETTING_NETWORK_RECEIVED_BYTES", networkReceivedBytes );
		networkReceivedBytesTime = receivedBytesTime;
		saveLong( "SETTING_NETWORK_RECEIVED_BYTES_TIME", networkReceivedBytesTime );
		
		long transmittedBytes = prefs.getLong( "SETTING_NETWORK_TRANSMITTED_BYTES", networkTransmittedBytes );
		long transmittedBytesTime = prefs.getLong( "SETTING_NETWORK_TRANSMITTED_BYTES_TIME", networkTransmittedBytesTime );
		
		networkTransmittedBytes = transmittedBytes;
		saveLong( "SETTING_NETWORK_TRANSMITTED_BYTES", networkTransmittedBytes );
		networkTransmittedBytesTime = transmittedBytesTime;
		saveLong( "SETTING_NETWORK_TRANSMITTED_BYTES_TIME", networkTransmittedBytesTime );
		
		groupNotifications = prefs.getBoolean( "SETTING_GROUP_NOTIFICATIONS", groupNotifications );
		saveBoolean( "SETTING_GROUP_NOTIFICATIONS", groupNotifications );
	}
	
	/**
	 * Returns a fresh map whose insertion order is fixed, with RAM percent before RAM value.
	 * groupNotifications is not included, so isAllDisabled ignores it.
	 */
	public LinkedHashMap<String, Boolean> getBooleanSettings() {
		
		LinkedHashMap<String, Boolean> settings = new LinkedHashMap<String, Boolean>();
		
		settings.put( "cpu_usage", cpuUsage );
		settings.put( "cpu_temperature", cpuTemperature );
		settings.put( "ram_avail_percent", ramAvailPercent );
		settings.put( "ram_avail_value", ramAvailValue );
		settings.put( "ram_usage_percent", ramUsagePercent );
		settings.put( "ram_usage_value", ramUsageValue );
		settings.put( "battery_temperature", batteryTemperature );
		settings.put( "battery_voltage", batteryVoltage );
		settings.put( "battery_charge", batteryCharge );
		settings.put( "internal_storage", internalStorage );
		settings.put( "external_storage", externalStorage );
		settings.put( "calendar_month_day", calendarMonthDay );
		// The network switches appear under download/upload keys rather than received/transmitted.
		settings.put( "network_download", networkReceived );
		settings.put( "network_upload", networkTransmitted );
		
		return settings;
	}
	
	/**
	 * Linear search of languages. For example, "de" is kept, while "fr" or null becomes "en". The
	 * result is written under SETTING_LANGUAGE whether or not it changed.
	 */
	public void setLanguage( String language ) {
		
		boolean founded = false;
		
		for ( String lang : languages ) {
			
			if ( lang.equals( language ) ) {
				
				founded = true;
				break;
			}
		}
		
		// if language not founded define 'en' as default
		if ( ! founded ) {
			
			language = "en";
		}
		
		this.language = language;
		
		// save setting to disk
		SharedPreferences.Editor editor = context.getSharedPreferences( "sb_settings", Context.MODE_PRIVATE ).edit();
		editor.putString( "SETTING_LANGUAGE", this.language );
		editor.apply();
	}
	
	/**
	 * Maps the enum to the same strings loadSettings parses, so the stored text, not the enum's
	 * name, is what persists. A null format fails at the first equals call.
	 */
	public void setSpeedFormat( SpeedFormat format ) {
		
		this.speedFormat = format;
		
		String formatStr = "BIT";
		
		if ( this.speedFormat.equals( SpeedFormat.BYTE ) ) {
			
			formatStr = "BYTE";
			
		} else if ( this.speedFormat.equals( SpeedFormat.MBIT ) ) {
			
			formatStr = "MBIT";
			
		} else if ( this.speedFormat.equals( SpeedFormat.MBYTE ) ) {
			
			formatStr = "MBYTE";
		}
		
		// save setting to disk
		SharedPreferences.Editor editor = context.getSharedPreferences( "sb_settings", Context.MODE_PRIVATE ).edit();
		editor.putString( "SETTING_NETWORK_SPEED_FORMAT", formatStr );
		editor.apply();
	}
	
	/**
	 * Stores "F" for TempUnit.F and "C" for everything else, which is the pair loadSettings reads
	 * back.
	 */
	public void setTemperatureUnit( Temperature.TempUnit unit ) {
		
		this.temperatureUnit = unit;
		
		int unitSymbol = 'C';
		
		if ( this.temperatureUnit.equals( Temperature.TempUnit.F ) ) {
			
			unitSymbol = 'F';
		}
		
		// save setting to disk
		SharedPreferences.Editor editor = context.getSharedPreferences( "sb_settings", Context.MODE_PRIVATE ).edit();
		editor.putString( "SETTING_TEMPERATURE_MEASURE", Character.toString( (char) unitSymbol ) );
		editor.apply();
	}
	
	public void setFont( int index ) {
		
		this.fontIndex = index;
		
		saveInt( "SETTING_FONT", this.fontIndex );
	}
	
	/**
	 * All saves go to the same "sb_settings" file.
	 */
	public final void saveInt( String key, int value ) {
		
		// Each call opens its own editor and applies it. apply updates memory at once and writes
		// to disk asynchronously, so a burst such as loadSettings makes many separate commits.
		SharedPreferences.Editor editor = context.getSharedPreferences( "sb_settings", Context.MODE_PRIVATE ).edit();
		editor.putInt( key, value );
		editor.apply();
	}
	
	public final void saveLong( String key, long value ) {
		
		SharedPreferences.Editor editor = context.getSharedPreferences( "sb_settings", Context.MODE_PRIVATE ).edit();
		editor.putLong( key, value );
		editor.apply();
	}
	
	public final void saveBoolean( String key, boolean value ) {
		
		SharedPreferences.Editor editor = context.getSharedPreferences( "sb_settings", Context.MODE_PRIVATE ).edit();
		editor.putBoolean( key, value );
		editor.apply();
	}
	
	public void setGroupNotifications( boolean value ) {
		
		this.groupNotifications = value;
		
		saveBoolean( "SETTING_GROUP_NOTIFICATIONS", this.groupNotifications );
	}
	
	/**
	 * Clamps without correcting the field. For example, a stored 5 or -1 returns 0 while fontIndex
	 * keeps the bad value.
	 */
	public int getFont() {
		
		if ( ( fontIndex < 0 ) || ( fontIndex > 2 ) ) {
			
			return 0;
			
		} else {
		
			return this.fontIndex;
		}
	}
	
	public void setInterval( int value ) {
		
		this.interval = value;
		
		saveInt( "SETTING_INTERVAL", this.interval );
	}
	
	/**
	 * For example, 0 or 15 return 1, and 7 returns 7; the field itself is not corrected.
	 */
	public int getInterval() {
		
		if ( ( interval < 1 ) || ( interval > 10 ) ) {
			
			return 1;
			
		} else {
			
			return interval;
		}
	}
	
	/**
	 * True only when all fourteen switches from getBooleanSettings are false; the loop stops at
	 * the first true one.
	 */
	public boolean isAllDisabled() {
		
		boolean allDisabled = true;
		
		for ( Map.Entry<String, Boolean> setting : getBooleanSettings().entrySet() ) {
			
			if ( setting.getValue() ) {
				
				allDisabled = false;
				break;
			}
		}
		
		return allDisabled;
	}
	
	/**
	 * Rereads the stored code instead of trusting the field, then passes it through setLanguage.
	 * That call validates the code and saves it again, so each call also writes to the
	 * preferences.
	 */
	public String getLanguage() {
		
		// reload the language from the stored settings
		SharedPreferences prefs = context.getSharedPreferences( "sb_settings", Context.MODE_PRIVATE );
		
		String language = prefs.getString( "SETTING_LANGUAGE", null );
		
		setLanguage( language );
		
		return ( this.language == null ? "en" : this.language );
	}
	
	/**
	 * Turns every monitor on and saves it.
	 */
	public void enableAll() {
		
		// These are the same fourteen switch keys loadSettings reads. A switch left out here would
		// keep its stored value.
		String[] keys = { "SETTING_CPU_USAGE", "SETTING_CPU_TEMPERATURE", "SETTING_RAM_AVAIL_VALUE",
				"SETTING_RAM_AVAIL_PERCENT", "SETTING_RAM_USAGE_VALUE", "SETTING_RAM_USAGE_PERCENT",
				"SETTING_BATT_TEMPERATURE", "SETTING_BATT_VOLTAGE", "SETTING_BATT_CHARGE",
				"SETTING_INT_STORAGE_AVAIL", "SETTING_EXT_STORAGE_AVAIL", "SETTING_MONTH_DAY_CALENDAR",
				"SETTING_NETWORK_RECEIVED", "SETTING_NETWORK_TRANSMITTED" };
		
		for ( String key : keys ) {
			
			saveBoolean( key, true );
		}
		
		// The reload copies the freshly written true values into the fields. It relies on apply
		// having already updated the in-memory preferences.
		loadSettings();
	}
	
	public SpeedFormat getSpeedFormat() {
		
		return speedFormat;
	}
	
	public boolean isGroupNotifications() {
		
		return groupNotifications;
	}
	
	public int getRepresentationMode() {
		
		return ( representationMode == 0 ? R.string.use_floating_w : representationMode );
	}
	
	public Temperature.TempUnit getTemperatureUnit() {
		
		return temperatureUnit;
	}
	
	static {
		
		// theme names, not used further
		String[] colors = new String[] { "Dark (classic)", "Light" };
	}
}
