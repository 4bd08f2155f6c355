/*
 * Turns the device's cumulative TrafficStats byte counters into per-second rates for total and
 * mobile traffic. Each read compares the counters with the previous read, kept in static fields,
 * and then overwrites those fields. Every instance therefore shares one baseline. getTrafficStats
 * wraps the read and returns an empty map if it throws, as it does when total received bytes are
 * reported as unsupported.
 */
package app.settings.ui;

import android.content.Context;
import android.net.TrafficStats;

import java.util.LinkedHashMap;

public class TrafficStatsReader implements SettingsMarker {
	
	public static long lastRxBytes;
	public static long lastTxBytes;
	public static long lastMobileRxBytes;
	public static long lastMobileTxBytes;
	public static long lastReadTimeMillis;
	
	/**
	 * The context is not used.
	 */
	public TrafficStatsReader( Context context ) { }
	
	public LinkedHashMap<String, String> getTrafficStats() {
		
		LinkedHashMap<String, String> trafficStats = new LinkedHashMap<String, String>();
		
		try {
			
		     trafficStats = readTrafficStats();
			
		} catch( Exception e ) { }
		
		return trafficStats;
	}
	
	public final LinkedHashMap<String, String> readTrafficStats() throws Exception {
		
		LinkedHashMap<String, String> trafficStats = new LinkedHashMap<String, String>();
		
		TrafficStats trafficSource = new TrafficStats();
		
		long rxBytes = trafficSource.getTotalRxBytes();
		long txBytes = trafficSource.getTotalTxBytes();
		long mobileRxBytes = trafficSource.getMobileRxBytes();
		long mobileTxBytes = trafficSource.getMobileTxBytes();
		long currMillis = System.currentTimeMillis();
		
		// check errors
		if ( rxBytes == TrafficStats.UNSUPPORTED ) {
			
			throw new Exception( "This devices does not support TrafficSource" );
		}
		
		String	receivedBytes	= "0",    transmittedBytes	= "0",
				mobileRxBytesOut = "0", mobileTxBytesOut = "0";
		
		/*
		 * Rates are bytes per second since the previous read; the first read
		 * and reads 2 or more seconds apart give "0".
		 */
		if ( ( lastReadTimeMillis > 0 ) ) {
			
			float secondsPassed = ( currMillis - lastReadTimeMillis ) / 1000f;
			
			if ( secondsPassed < 2 ) {
			
				// For example, with 10,000 bytes last time, 13,000 now and 1.5 s apart: 3000 / 1.5
				// = 2000 bytes per second.
				receivedBytes = String.valueOf( Math.round( ( rxBytes - lastRxBytes ) / secondsPassed ) );
				transmittedBytes = String.valueOf( Math.round( ( txBytes - lastTxBytes ) / secondsPassed ) );
				mobileRxBytesOut = String.valueOf( Math.round( ( mobileRxBytes - lastMobileRxBytes ) / secondsPassed ) );
				mobileTxBytesOut = String.valueOf( Math.round( ( mobileTxBytes - lastMobileTxBytes ) / secondsPassed ) );
			}
		}
		
		trafficStats.put( "received_bytes", receivedBytes );
		trafficStats.put( "transmitted_bytes", transmittedBytes );
		trafficStats.put( "mobile_received_bytes", mobileRxBytesOut );
		trafficStats.put( "mobile_transmitted_bytes", mobileTxBytesOut );
		
		// Updated even when the rates were reported as "0", so a read after a long gap becomes the
		// baseline for the next one.
		lastRxBytes = rxBytes;
		lastTxBytes = txBytes;
		lastMobileRxBytes = mobileRxBytes;
		lastMobileTxBytes = mobileTxBytes;
		lastReadTimeMillis = currMillis;
		
		return trafficStats;
	}
}
