/*
 * Holds one drawing document in memory and reads and writes it in a binary format. leerv2 first
 * reads a header of view offsets, scale, background colour and rendering hints. It then reads
 * geometric objects until the stream ends and files each one by kind into the layer list, the
 * device, zone and measure tables, and the objetos array. Objects of type Mapa then pull in the
 * devices of the external file they name. Callers can query devices, bounds and UTM conversions,
 * and add or remove devices; guardarv2 writes the header and objetos back through a temporary
 * file. The device table, both device vectors and objetos must stay in step, and anadirObjeto and
 * removeADF keep them so.
 */
package art.library.adf;

import art.library.adf.entities.control.MyRenderingHints;
import art.library.adf.entities.dibujo.ADFDispositivo;
import art.library.adf.entities.dibujo.ADFMto;
import art.library.adf.entities.dibujo.ADFPuntoMedida;
import art.library.adf.entities.dibujo.ADFZona;
import art.library.adf.entities.dibujo.ImagenUTM;
import art.library.adf.entities.dibujo.LayerADF;
import art.library.adf.entities.dibujo.Mapa;
import art.library.adf.entities.dibujo.ObjetoGeometrico;
import art.library.adf.entities.dibujo.Texto;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.EOFException;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Vector;

public class DocumentoADF {

    /**
     * Holds layers in the order they were read; getLayer finds them by their numero, not by
     * position.
     */
    public Vector layers = new Vector();
    /**
     * Stays null until leerv2 runs, so the methods that loop over it throw NullPointerException
     * before then.
     */
    public ObjetoGeometrico[] objetos;
    public Vector vdispositivos = new Vector();
    /**
     * vzonas and hzonas hold zones only; zones are never put in objetos.
     */
    public Vector vzonas;
    public Vector vdispositivosADF = new Vector();
    /**
     * Keyed by identificador strings; nothing in this class puts entries in htramos or hmtos, so
     * getADFMto returns null unless other code fills hmtos.
     */
    public Hashtable htramos, hmedidas, hzonas, hmtos;
    public Hashtable hdispositivos = new Hashtable();
    public Color colorFondo = new Color(170,210,170);

    public MyRenderingHints myRenderingHints;
    /**
     * Current view offset and scale; nuevoZoom pushes s to every layer.
     */
    public double tx = 0, ty = 0, s = 1;
    /**
     * Copies of the values read by leerv2; guardarv2 writes tx, ty and s, not these.
     */
    public double tx0 = 0, ty0 = 0, s0 = 1;

    public DocumentoADF() {
        htramos = new Hashtable();
        hmedidas = new Hashtable();
        hmtos = new Hashtable();
        hzonas = new Hashtable();
        vzonas = new Vector();
    }

    public Vector getLayers() {
        return layers;
    }

    /**
     * Linear search that returns the first layer with that numero, or null if there is none.
     * Objects whose layer has not been read yet get this null.
     */
    public LayerADF getLayer(int numero) {
        int j;
        LayerADF layer;
        for (j = 0; j < layers.size(); j++) {
            layer = (LayerADF) layers.elementAt(j);
            if (layer.numero == numero) {
                return layer;
            }
        }
        return null;
    }

    public void nuevoZoom() {
        LayerADF layer;
        for (int i = 0; i < layers.size(); i++) {
            layer = (LayerADF) layers.elementAt(i);
            layer.setZoom(s);
        }
    }

    public void anadirObjeto(ObjetoGeometrico objeto) {
        // The cast means only ADFDispositivo is accepted; any other object throws here, before any
        // structure changes.
        hdispositivos.put(((ADFDispositivo) objeto).identificador, objeto);
        vdispositivos.add(objeto);
        vdispositivosADF.addElement(objeto);
        // Grows the array by one with a full copy, so adding n devices one at a time costs
        // quadratic copying.
        ObjetoGeometrico nuevosObjetos[] = new ObjetoGeometrico[objetos.length + 1];
        for (int i = 0; i < objetos.length; i++) {
            nuevosObjetos[i] = objetos[i];
        }
        nuevosObjetos[objetos.length] = objeto;
        objetos = nuevosObjetos;
    }

    /**
     * Drops every device whose identificador matches ignoring case and keeps all other objects in
     * their original order. The table removal uses the device's own identificador, so removing
     * "A1" also clears a device stored as "a1".
     */
    public void removeADF(String identificador) {
        Vector elementos = new Vector();
        ADFDispositivo dispositivoADF;
        for (int i = 0; i < objetos.length; i++) {
            if (objetos[i] instanceof ADFDispositivo) {
                dispositivoADF = (ADFDispositivo) objetos[i];
                if (!dispositivoADF.identificador.equalsIgnoreCase(identificador)) {
                    elementos.add(objetos[i]);
                } else {
                    hdispositivos.remove(dispositivoADF.identificador);
                    vdispositivos.remove(dispositivoADF);
                    vdispositivosADF.remove(dispositivoADF);
                }
            } else {
                elementos.add(objetos[i]);
            }
        }
        ObjetoGeometrico nuevosObjetos[] = new ObjetoGeometrico[elementos.size()];
        for (int i = 0; i < elementos.size(); i++) {
            nuevosObjetos[i] = (ObjetoGeometrico) elementos.elementAt(i);
        }
        objetos = nuevosObjetos;
    }

    public boolean contieneInformacionUTM() {
        for (int i = 0; i < objetos.length; i++) {
            if (objetos[i] instanceof ImagenUTM) {
                return true;
            }
        }
        return false;
    }

    public Point2D.Double UTM2Point(double longitud, double latitud) {
        Point2D.Double p;
        // Asks each ImagenUTM in array order and returns the first non-null conversion, so where
        // images overlap the earliest one wins; returns null if none converts.
        for (int i = 0; i < objetos.length; i++) {
            if (objetos[i] instanceof ImagenUTM) {
                p = ((ImagenUTM) objetos[i]).UTM2Point(longitud, latitud);
                if (p != null) {
                    return (p);
                }
            }
        }
        return (null);
    }

    public Point2D.Double point2UTM(double x, double y) {
        Point2D.Double p;
        for (int i = 0; i < objetos.length; i++) {
            if (objetos[i] instanceof ImagenUTM) {
                p = ((ImagenUTM) objetos[i]).point2UTM(x, y);
                if (p != null) {
                    return (p);
                }
            }
        }
        return (null);
    }

    public Point2D getPMin() {
        // Starts from 9999999 sentinels, so an empty array, or one holding only Texto objects,
        // returns (9999999, 9999999). Objects whose bounds throw are skipped.
        double x, y, minx = 9999999, miny = 9999999;
        Rectangle r;
        for (int i = 0; i < objetos.length; i++) {
            try {
                if (objetos[i] instanceof Texto) {
                    continue;
                }
                r = objetos[i].getInstancia().getBounds();
                x = r.getMinX();
                y = r.getMinY();
                if (x < minx) {
                    minx = x;
                }
                if (y < miny) {
                    miny = y;
                }
            } catch (Exception e) {
            }
        }
        return (new Point2D.Double(minx, miny));
    }

    public Point2D getPMax() {
        double x, y, maxx = -9999999, maxy = -9999999;
        Rectangle r;
        for (int i = 0; i < objetos.length; i++) {
            try {
                if (objetos[i] instanceof Texto) {
                    continue;
                }
                r = objetos[i].getInstancia().getBounds();
                x = r.getMaxX();
                y = r.getMaxY();

                if (x > maxx) {
                    maxx = x;
                }
                if (y > maxy) {
                    maxy = y;
                }
            } catch (Exception e) {
            }
        }
        return (new Point2D.Double(maxx, maxy));
    }

    /**
     * Works like getPMax, except that Texto objects also count toward the maximum.
     */
    public Point2D getPMax2() {
        double x, y, maxx = -9999999, maxy = -9999999;
        Rectangle r;
        for (int i = 0; i < objetos.length; i++) {
            try {
                r = objetos[i].getInstancia().getBounds();
                x = r.getMaxX();
                y = r.getMaxY();
                if (x > maxx) {
                    maxx = x;
                }
                if (y > maxy) {
                    maxy = y;
                }
            } catch (Exception e) {
            }
        }
        return (new Point2D.Double(maxx, maxy));
    }

    public ObjetoGeometrico[] getObjetosGeometricos() {
        return objetos;
    }
    /**
     * Set by the file-based leerv2 overloads and used by guardarv2(); the byte-array overload
     * leaves it unchanged.
     */
    public String nombreFichero = null;

    /**
     * Does not close the file; the caller keeps ownership of it.
     */
    public void leerv2(RandomAccessFile in, String nombreFichero) {
        this.nombreFichero = nombreFichero;
        leerv2(new SeekableInputStream(in));
    }

    public void leerv2(String nombreFichero) throws Exception {
        this.nombreFichero = nombreFichero;
        SeekableInputStream in = new SeekableInputStream(nombreFichero, "r");
        leerv2(in);
        in.close();
    }
    
    public void leerv2(byte[] data) throws Exception {
        SeekableInputStream dis = new SeekableInputStream(data);
        leerv2(dis);
        dis.close();
    }

    /**
     * Every read error is swallowed. The end of the stream ends the object loop normally, and any
     * other failure also stops it silently, keeping whatever was read up to that point.
     */
    public void leerv2(SeekableInputStream in) {
        Vector vobjetos = new Vector();
        try {

            try {
                // The header order must match guardarv2: three doubles, an RGB int, then the
                // rendering hints.
                tx = in.readDouble();
                ty = in.readDouble();
                s = in.readDouble();
                tx0 = tx;
                ty0 = ty;
                s0 = s;
                colorFondo = new Color(in.readInt());
                myRenderingHints = MyRenderingHints.leerv2(in);
                ObjetoGeometrico objeto;
                // Reads objects until the end of the stream
                while (true) {
                    objeto = ObjetoGeometrico.leerObjetoGeometricov2(in);
                    if(objeto!=null){
                        if (objeto instanceof ADFDispositivo) {
                            hdispositivos.put(((ADFDispositivo) objeto).identificador, objeto);
                            vdispositivos.add(objeto);
                            vobjetos.addElement(objeto);
                            vdispositivosADF.addElement(objeto);
                            // getLayer finds only layers already read, so a layer stored after its
                            // objects leaves those objects with a null layer.
                            objeto.setLayer(getLayer(objeto.numeroLayer));
                        } else {
                            // Zones go only to hzonas and vzonas, never into vobjetos.
                            if (objeto instanceof ADFZona) {
                                try {
                                    hzonas.put(((ADFZona) objeto).__identificador, objeto);
                                    vzonas.add(objeto);
                                } catch (Exception e) {
                                }
                            } else if (objeto instanceof ADFPuntoMedida) {
                                try {
                                    hmedidas.put(((ADFPuntoMedida) objeto).__identificador, objeto);
                                    vobjetos.addElement(objeto);
                                } catch (Exception e) {
                                }
                            } else {
                                if (objeto instanceof LayerADF) {
                                    // Layers are kept out of vobjetos and therefore out of
                                    // objetos.
                                    layers.add((LayerADF) objeto);
                                } else {
                                    vobjetos.addElement(objeto);
                                    objeto.setLayer(getLayer(objeto.numeroLayer));
                                }
                            }
                        }
                    }
                }
            } catch (EOFException e) {
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

        // ANADIR LOS OBJETOS QUE SE EXTRAEN DE LOS MAPAS EXTERIORES A LAS ESTRUCTURAS DE LOS ADF
        try {
            // L is fixed before the loop, so devices appended from external maps are not revisited
            // here. Maps nested inside the external file are already expanded by the recursive
            // leerv2 call.
            int L = vobjetos.size();
            Mapa mapa;
            for (int i = 0; i < L; i++) {
                ObjetoGeometrico objeto = (ObjetoGeometrico) vobjetos.elementAt(i);
                if (objeto instanceof Mapa) {
                    mapa = (Mapa) objeto;

                    DocumentoADF documento = new DocumentoADF();
                    //Leer el fichero externo
                    File temporal = new File(mapa.nombreMapa);
                    RandomAccessFile raf=new RandomAccessFile(temporal,"r");
                    documento.leerv2(new SeekableInputStream(raf));
                    raf.close();
                    //Obtener los objetos que lo componen
                    ObjetoGeometrico aux;
                    // Every external object goes into the map's own list, but only devices are
                    // also registered here and appended to vobjetos, which puts them in objetos as
                    // well.
                    for (int j = 0; j < documento.objetos.length; j++) {
                        aux = documento.objetos[j];
                        mapa.objetos.add(aux);
                        if (aux instanceof ADFDispositivo) {
                            hdispositivos.put(((ADFDispositivo) aux).identificador, aux);
                            vdispositivos.add(aux);
                            vobjetos.addElement(aux);
                            vdispositivosADF.addElement(aux);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure on one map, such as a missing file, stops expansion of the remaining maps,
            // but the objects gathered so far are still kept.
            e.printStackTrace();
        }

        // Rebuilt from vobjetos; anadirObjeto and removeADF work on this array afterwards.
        objetos = new ObjetoGeometrico[vobjetos.size()];
        for (int i = 0; i < vobjetos.size(); i++){
            objetos[i] = (ObjetoGeometrico) vobjetos.elementAt(i);
        }

        // Applies the scale read from the header to each layer.
        this.nuevoZoom();
    }

    public ADFDispositivo getADF(String identificador) {
        try {
            // Returns null for an unknown id. A null id makes Hashtable throw, and the catch turns
            // that into null as well.
            return (ADFDispositivo) hdispositivos.get(identificador);
        } catch (Exception e) {
            return null;
        }
    }

    public ADFMto getADFMto(String identificador) {
        try {
            return (ADFMto) hmtos.get(identificador);
        } catch (Exception e) {
            return null;
        }
    }

    public ADFPuntoMedida getMedida(String identificador) {
        try {
            return (ADFPuntoMedida) hmedidas.get(identificador);
        } catch (Exception e) {
            return null;
        }
    }

    public void guardarv2() {
        guardarv2(nombreFichero);
    }

    public void guardarv2(String fichero) {
        try {
            File fi = new File(fichero);
            // Writes to fichero.tmp first, so the existing file is replaced only after every
            // object has been written. On failure the original is left untouched and the temporary
            // file is deleted.
            File tmp = new File(fichero + ".tmp");
            tmp.delete();
            RandomAccessFile f = new RandomAccessFile(tmp, "rw");
            boolean ok = false;
            try {
                f.writeDouble(tx);
                f.writeDouble(ty);
                f.writeDouble(s);
                f.writeInt(colorFondo.getRGB());
                // Writes in the same order that leerv2 reads back.
                myRenderingHints.guardarADFv2(f);

                for (int i = 0; i < objetos.length; i++) {
                    objetos[i].guardarADFv2(f);
                }
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            f.close();
            if (ok) {
                // The original file is deleted before the temporary file is renamed onto its name.
                fi.delete();
                tmp.renameTo(fi);
            } else {
                tmp.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
