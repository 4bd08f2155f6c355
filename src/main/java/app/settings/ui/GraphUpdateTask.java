/*
 * A timer task that reads the saved usage through a new SensorReader and appends it to the graph.
 * It redraws with postInvalidate because it runs off the UI thread.
 */
package app.settings.ui;

import com.project.romk_.design.GraphView;

import java.util.TimerTask;

public class GraphUpdateTask extends TimerTask {

    public final GraphView graph;

    public GraphUpdateTask(GraphView graph)
    {
        this.graph = graph;
    }
    @Override
    public void run() {
        SensorReader.Builder sensorReaderOptions = new SensorReader.Builder();
        SensorReader reader = new SensorReader(graph.getContext(), sensorReaderOptions);
        String newUsageStr = reader.getSavedUsage();
        if(newUsageStr == null)
            return;
        try {
            // Adds only while the size is at most 10, so the list stops at 11 entries. A
            // non-numeric string throws and also skips the redraw.
            if(graph.values.size() <= 10)
                graph.values.add(Integer.parseInt(newUsageStr));
            graph.postInvalidate();
        } catch (Exception ignore) {
        }
    }
}
