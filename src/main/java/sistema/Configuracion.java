/*
 * Tunable monitor settings: timer periods (periodoLectura in milliseconds) and two-level warning
 * thresholds for memory as fractions, CPU as percent, and thread counts.
 */
package sistema;

public class Configuracion {
    
    // CONFIG GENERAL
    public int periodoPaneles = 30000;
    public int periodoLectura = 1000;
    
    // ADMINISTRADOR DE MEMORIA
    public float memoryLimit1 = 0.90f; // 90%
    public float memoryLimit2 = 0.95f; // 95%
    
    // CPU
    public int cpuLimit1 = 90; // 90%
    public int cpuLimit2 = 95; // 95%
    
    // HILOS
    public int threadsLimit1 = 250; // 250
    public int threadsLimit2 = 300; // 300
    
}
