/*
 * Samples the running JVM and its host through the java.lang.management beans and Runtime, and
 * exposes the readings as public fields for other classes to poll. Static facts such as the OS,
 * processor count, JVM names and start time are read once in the constructor. A Timer then calls
 * actualizar every cfg.periodoLectura milliseconds to refresh thread counts, memory in KiB, the
 * CPU percentage and the uptime string.
 */
package sistema;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadMXBean;
import java.util.Timer;
import java.util.TimerTask;

public class DatosSistema{

    public int numeroValores = 7200;
    
    public String osName; // Constante. Sistema operativo
    public String osVersion; // Constante. Version sistema operativo.
    public String osArch; // Constante. Arquitectura del sistema
    public double osProcessors; // Constante. Procesadores disponibles.
    
    public String javaName; // Constante. Nombre JVM.
    public String javaSpecName; // Constante. Nombre de la plataforma JVM.
    public String javaSpecVendor; // Constante. Vendedor de plataforma JVM.
    public String javaSpecVersion; // Constante. Versión de la plataforma JVM.
    public String javaVmName; // Constante. Nombre JVM.
    public String javaVmVersion; // Constante. Versión JVM.
    public String javaVmVendor; // Constante. Vendedor jvm.
    public long javaStartTime; // Constante. Hora de inicio jvm.
    
    // Memoria
    public long memoryMax; // Constante. Maximo total que puede tomar para memoria la JVM
    public long memoryTotal; //  La memoria total actual que puede utilizar la JVM. Este es el valor actual que puede aumentar o disminuir a lo largo del tiempo.
    public long memoryFree; // Memoria libre disponible.
    public long memoryHeap;
    
    public long memoryHeapInit;
    public long memoryHeapUsed;
    public long memoryHeapMax;
    public long memoryHeapReservada;

    public long memoryNonHeapInit;
    public long memoryNonHeapUsed;
    public long memoryNonHeapMax;
    public long memoryNonHeapReservada;

    public int memoryObjectPending;
     
    // CPU
    double cpu; // El último programa de obtener el % utilizado de la CPU
    // Hilos
    public int threads;
    public int threadsMax;
    
    public String online; // Tiempo en linea el sistema
    
    /**
     * Set when this object is created, not when the JVM started, so online counts from
     * construction rather than from javaStartTime.
     */
    private long inicio = System.currentTimeMillis();
    /**
     * Millisecond lengths of a day, hour, minute and second, for example 86400000 = 24 × 3600 ×
     * 1000.
     */
    private static final long duraciondia = 86400000;
    private static final long duracionhora = 3600000;
    private static final long duracionminuto = 60000;
    private static final long duracionsegundo = 1000;
    
    public DatosSistema(Configuracion cfg){

        OperatingSystemMXBean osMXBean = ManagementFactory.getOperatingSystemMXBean();
        this.osName = osMXBean.getName();
        this.osVersion = osMXBean.getVersion();
        this.osArch = osMXBean.getArch(); 
        // Kept as a double so that getCpu's division by it is floating point.
        this.osProcessors = osMXBean.getAvailableProcessors();
        
        RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
        this.javaName = runtime.getName();
        this.javaSpecName = runtime.getSpecName();
        this.javaSpecVendor = runtime.getSpecVendor();
        this.javaSpecVersion = runtime.getSpecVersion();
        this.javaVmName = runtime.getVmName();
        this.javaVmVersion = runtime.getVmVersion();
        this.javaVmVendor = runtime.getVmVendor();
        this.javaStartTime = runtime.getStartTime();
        
        // Actualización periódica de los datos
        Timer timer = new Timer();
        // timerTask is already set here because field initializers run before the constructor
        // body. Delay 0 makes the first actualizar run at once, on the Timer's own non-daemon
        // thread.
        timer.scheduleAtFixedRate(timerTask, 0, cfg.periodoLectura);    
        
    }
// -------------------------------------------------------------------------------------
    TimerTask timerTask = new TimerTask(){
        public void run() {
            // Catching everything keeps the Timer alive, since an exception escaping a TimerTask
            // cancels the Timer. Fields not reached before a failure keep their previous values.
            try{
                actualizar();
            } catch(Exception e) {}
        }
    };
// -------------------------------------------------------------------------------------

public void actualizar(){

    // Hilos JVM
    ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
    this.threads = threadMXBean.getThreadCount();
    this.threadsMax = threadMXBean.getPeakThreadCount();

    // Información memoria JVM
    MemoryMXBean memoryMXBean = ManagementFactory.getMemoryMXBean();
    // Runtime figures are in KiB by integer division, rounded down, so 1536 bytes become 1.
    this.memoryMax = (Runtime.getRuntime().maxMemory() / 1024);
    this.memoryTotal = (Runtime.getRuntime().totalMemory() / 1024);
    this.memoryFree = (Runtime.getRuntime().freeMemory() / 1024);
    // MemoryUsage reports -1 for an undefined init or max. -1 / 1024.0 is about -0.001, which the
    // cast truncates to 0, so 0 here can mean undefined.
    this.memoryHeapInit = (long)(memoryMXBean.getHeapMemoryUsage().getInit() / 1024.0);
    this.memoryHeapUsed = (long)(memoryMXBean.getHeapMemoryUsage().getUsed() / 1024.0);
    this.memoryHeapMax = (long)(memoryMXBean.getHeapMemoryUsage().getMax() / 1024.0);
    this.memoryHeapReservada = (long)(memoryMXBean.getHeapMemoryUsage().getCommitted() / 1024.0);
    this.memoryNonHeapInit = (long) (memoryMXBean.getNonHeapMemoryUsage().getInit() / 1024.0);
    this.memoryNonHeapUsed = (long) (memoryMXBean.getNonHeapMemoryUsage().getUsed() / 1024.0);
    this.memoryNonHeapMax = (long) (memoryMXBean.getNonHeapMemoryUsage().getMax() / 1024.0);
    this.memoryNonHeapReservada = (long)(memoryMXBean.getNonHeapMemoryUsage().getCommitted() / 1024.0);

    // CPU
    this.cpu = getCpu();

    // Dias, horas, minutos y segundos online
    long total = System.currentTimeMillis() - inicio;
    // Peels whole days, hours, minutes and seconds off the uptime. For 90061000 ms: 1 day,
    // remainder 3661000 gives 1 h, 1 min and 1 s, shown as "1 d  01:01:01".
    long dias = total / duraciondia;
    long horas = (total - (dias * duraciondia)) / duracionhora;
    long minutos = (total - (dias * duraciondia) - (horas * duracionhora) ) / duracionminuto;
    long segundos = (total - (dias * duraciondia) - (horas * duracionhora) - (minutos * duracionminuto) ) / duracionsegundo;

    this.online = dias + " d  " + String.format("%02d", horas)
            + ":" + String.format("%02d", minutos)
            + ":" + String.format("%02d", segundos);        
}

/**
 * Obtener el % utilizado de la cpu 
 * @return % de cpu utilizado
 */
    private long nanostotalultimo = 0;
    
    /**
     * Sums the CPU time of all live threads and returns how much it grew since the last call, as a
     * percent of one second spread over all processors. The result is a true percentage only when
     * calls are one second apart, as with periodoLectura 1000. Example: 2000000000 ns of growth on
     * 4 processors gives 2.0 × 100 / 4 = 50. The first call compares against 0, so it reports all
     * CPU time used so far.
     */
    private double getCpu(){
        try{
            // Obtener los numeros de nanosegundos de cada hilo
            ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();    
            long[] ids = threadMXBean.getAllThreadIds();
            long nanostotal = 0;
            for(int i=0;i<ids.length;i++){
                long cpuid = threadMXBean.getThreadCpuTime(ids[i]);
                // getThreadCpuTime returns -1 for a thread that has ended or when CPU-time
                // measurement is disabled, and such threads are skipped.
                if(cpuid>0){
                    nanostotal=nanostotal+cpuid;
                }
            }

            // Diferencia de nanosegundos con la ultima lectura
            long diffnanos = nanostotal-nanostotalultimo;
            nanostotalultimo = nanostotal;

            // Obtener porcentaje de 1 seg. Es decir, 1 segundo = 100%.
            double cpuporciento = (double)diffnanos/1000000000.0;

            // Dividir por numero de procesadores.
            double cpu = cpuporciento * 100;
            // Threads that ended since the last call drop their time from the sum, which can make
            // the difference negative, so it is clamped to 0.
            if(cpu<0){
                cpu = 0;
            }
            cpu = cpu/osProcessors;

            return cpu;
        }catch(Exception e){
            // On any failure the baseline is left unchanged and 0 is reported.
            return 0;
        }
    }
    
}
