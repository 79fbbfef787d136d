/*
 * Plain data holder for one process entry: public fields for its identifier, executable name,
 * thread count, priority, time counters, handle count and memory figures, plus a timestamp
 * formatter and two protected counters that start at zero.
 */
package art.library.utils.windows;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class SystemProcess {
    
public int th32ProcessID; // index en la tabla de procesos
public String szExeFile;       // Nombre del archivo ejecutable
public int cntThreads;         // numero de Threads
public long pcPriClassBase;     // class priority
public long lpCreationTime = 0;
public long lpExitTime     = 0;
public long lpKernelTime   = 0;
public long lpUserTime     = 0;
public long handleCount;
public long cpuTime;
public long workingSetSize;
public long peakWorkingSetSize;
public long privateVirtual;

public SimpleDateFormat formato1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
    
    public SystemProcess() {
        // Pins the formatter to UTC so the formatted times do not shift with the host's default
        // zone.
        formato1.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    protected long lastupdate = 0l;
    protected long lascpuTime = 0l;

}
