package app.settings.ui;

import android.content.Context;

import com.project.romk_.design.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Details of a chip for the CPU details dialog, read from res/raw/cpu_info.txt: one line per chip
 * code of SensorReader's table, fields separated by "|", lines starting with "#" skipped.
 */
public class CpuInfo {

    public String designer, type, year, widthOfMachineWord, supportedInstructionSets;
    public String typeOfProcessorCores, numberOfProcessorCores, memoryInterface, dataBusWidth;
    public String numberOfDataBusChannels, recommendedMinClockFrequency, recommendedMaxClockFrequency;
    public String totalL2Cache, featureSize, semiconductorTechnology, embeddedGPU, numberOfGPUCores;
    public String specialFeatures, supportedGLONASSProtocol;

    /**
     * Fills the fields with the details of the chip with this code and says whether it has them; a
     * null or unknown code leaves the fields as they were and gives false.
     */
    public boolean hasCpuImage(String code, Context context) {
        if (code == null) return false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.cpu_info), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split("\\|");
                if (line.startsWith("#") || f.length < 20 || !f[0].equalsIgnoreCase(code)) continue;
                designer = f[1]; type = f[2]; year = f[3]; widthOfMachineWord = f[4];
                supportedInstructionSets = f[5]; typeOfProcessorCores = f[6]; numberOfProcessorCores = f[7];
                memoryInterface = f[8]; dataBusWidth = f[9]; numberOfDataBusChannels = f[10];
                recommendedMinClockFrequency = f[11]; recommendedMaxClockFrequency = f[12];
                totalL2Cache = f[13]; featureSize = f[14]; semiconductorTechnology = f[15];
                embeddedGPU = f[16]; numberOfGPUCores = f[17]; specialFeatures = f[18];
                supportedGLONASSProtocol = f[19];
                return true;
            }
        } catch (IOException e) {
            // no details: the image stays hidden
        }
        return false;
    }
}
