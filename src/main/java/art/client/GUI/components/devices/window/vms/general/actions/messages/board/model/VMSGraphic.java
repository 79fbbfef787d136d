/*
 * Holds a stored sign message: the board document as bytes plus the macros its texts reference,
 * kept as a list and as a map by identifier. getCurrentMacros and save reconcile the macros with
 * the document texts, adding a type-1 macro for each new "%n" identifier and dropping macros no
 * text carries. getMacrosGraphic fills in live values from a per-device map, hides objects whose
 * value is not valid, and returns a copy with a re-serialised document, or null when nothing stays
 * visible. Every method that reads the document loads it afresh from the bytes.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board.model;

import art.library.interop.serialization.Serialization;
import art.library.model.transactions.vms.macro.VmsMacro;
import art.library.vmsboard.BoardArrow;
import art.library.vmsboard.BoardDocument;
import art.library.vmsboard.BoardObject;
import art.library.vmsboard.BoardText;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "vmsgraphic")
public class VMSGraphic {
    public long identifier = 0;
    public VMSResolution resolution = new VMSResolution();
    public String folder = "";
    public String name = "";
    public int address;
    public int priority = 999;
    public byte[] image = new byte[0];
    public List<VmsMacro> macros = new ArrayList<VmsMacro>();
    /**
     * Lookup mirroring macros; addMacro and removeMacro update both. Excluded from XML, so after
     * unmarshalling it is empty until addMacro runs.
     */
    @XmlTransient public ConcurrentHashMap<String, VmsMacro> macroshash = new ConcurrentHashMap<String, VmsMacro>(2, 0.9f, 1);

    /**
     * A known identifier only has its type updated and keeps its list position; a new macro goes
     * into both the list and the map. A null macro or identifier throws and is ignored.
     */
    public void addMacro(VmsMacro macro) {
        try {
            VmsMacro currentMacro = macroshash.get(macro.identifier);
            if (currentMacro != null) {
                currentMacro.identifier = macro.identifier;
                currentMacro.identifier = macro.identifier;
                currentMacro.type = macro.type;
            } else {
                macros.add(macro);
                macroshash.putIfAbsent(macro.identifier, macro);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Each BoardText with a parsable identifier gets it stamped and, when the map lacks it, a new
     * type-1 macro; save then removes unreferenced ones. Any failure returns the list as it
     * stands.
     */
    public List<VmsMacro> getCurrentMacros() {
        BoardDocument doc = null;
        try {
            doc = BoardDocument.load(image);
            List<BoardText> textos = (List<BoardText>) (List) doc.getObjects(BoardText.class);
            for (BoardText texto : textos) {
                String t = texto.getText();
                String macroIdentifier = getMacroIdentifier(t);
                if (macroIdentifier.length() > 0) {
                    texto.macroIdentifier = macroIdentifier;
                    if (!existMacro(macroIdentifier)) {
                        VmsMacro macro = new VmsMacro();
                        macro.type = 1;
                        macro.identifier = macroIdentifier;
                        addMacro(macro);
                    }
                }
            }

            save();
        } catch (Exception e) {}

        return macros;
    }

    /**
     * Removals are collected first because removeMacro changes the list being iterated.
     */
    public void save() {
        BoardDocument doc = null;
        try {
            doc = BoardDocument.load(image);
            List<BoardText> textos = (List<BoardText>) (List) doc.getObjects(BoardText.class);
            HashMap<String, String> macrosTexto = new HashMap<String, String>();
            for (BoardText texto : textos) {
                String t = texto.getText();
                String macroIdentifier = getMacroIdentifier(t);
                if (macroIdentifier.length() > 0) macrosTexto.put(macroIdentifier, macroIdentifier);
            }

            List<String> borrar = new ArrayList<String>();
            for (VmsMacro m : this.macros) if (!macrosTexto.containsKey(m.identifier)) borrar.add(m.identifier);

            for (String s : borrar) {
                removeMacro(s);
            }
        } catch (Exception e) {}
    }

    /**
     * Returns null when the bytes cannot be loaded.
     */
    public BufferedImage getRealisticImage(int pixelsize, int pixelseparation) {
        BufferedImage pizarraImage = null;
        BoardDocument document = null;
        try {
            document = BoardDocument.load(image);
            pizarraImage = document.getBufferedImage();

            return pizarraImage;
        } catch (Exception e) {
            return pizarraImage;
        }
    }

    /**
     * Scales both sides by zoom, truncating to int: 192x64 at zoom 1.5 gives 288x96. If scaling
     * throws after loading, for example when a side rounds to 0, the unscaled image is returned.
     */
    public Image getImage(float zoom) {
        BufferedImage pizarraImage = null;
        BoardDocument document = null;
        try {
            document = BoardDocument.load(image);
            pizarraImage = document.getBufferedImage();
            return pizarraImage.getScaledInstance((int) (pizarraImage.getWidth() * zoom), (int) (pizarraImage.getHeight() * zoom), Image.SCALE_AREA_AVERAGING);
        } catch (Exception e) {
            return pizarraImage;
        }
    }


    public boolean existMacro(String macroId) {
        return macroshash.containsKey(macroId);
    }

    /**
     * The map entry goes by exact key, the list entry by the first case-insensitive match; setting
     * i to size ends the loop after that one removal.
     */
    public void removeMacro(String macroId) {
        macroshash.remove(macroId);
        for (int i = 0; i < this.macros.size(); i++) {
            VmsMacro macro = this.macros.get(i);
            if (macro.identifier.equalsIgnoreCase(macroId)) {
                this.macros.remove(i);
                i = this.macros.size();
            }
        }
    }

    public BufferedImage getMessageImage() {
        BoardDocument document = null;
        try {
            document = BoardDocument.load(image);
            return document.getBufferedImage();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean hasMacros() {
        return macros.size() > 0;
    }

    /**
     * devicesMacros maps each macro identifier to a device's current value. The copy shares
     * macros, macroshash and resolution with this graphic; only the image bytes are copied.
     * Returns this when the stored bytes cannot be loaded.
     */
    public VMSGraphic getMacrosGraphic(HashMap<String, VMSDeviceMacro> devicesMacros) {
        BoardDocument doc = null;
        try {
            doc = BoardDocument.load(image);
            VMSGraphic output = new VMSGraphic();
            output.identifier = System.currentTimeMillis();
            output.address = this.address;
            output.folder = this.folder;
            output.image = new byte[this.image.length];
            System.arraycopy(this.image, 0, output.image, 0, output.image.length);
            output.macros = this.macros;
            output.macroshash = this.macroshash;
            output.name = this.name;
            output.resolution = this.resolution;

            boolean ok = false;
            for (int i = 0; i < doc.lobject.size(); i++) {
                BoardObject object = null;
                try {
                    object = doc.lobject.get(i);

                    if (object instanceof BoardText) {
                        BoardText texto = (BoardText) object;
                        if (texto.getText().indexOf("%") > -1) texto.macroIdentifier = getMacroIdentifier(texto.getText());
                    }
                    // A missing entry makes deviceMacro null so isValid throws; the catch below
                    // then decides visibility instead.
                    VMSDeviceMacro deviceMacro = devicesMacros.get(object.macroIdentifier);
                    object.macroVisible = deviceMacro.isValid();
                    if (object.macroVisible) ok = true;
                    // updateText can still hide a valid object, for example a meteo-conditions
                    // text.
                    if (object instanceof BoardText) updateText((BoardText) object, deviceMacro);
                    else if (object instanceof BoardArrow) updateArrow((BoardArrow) object, deviceMacro);
                } catch (Exception e) {
                    // objects without a usable macro stay visible
                    if (object instanceof BoardText) {
                        // Text objects stay visible only when non-empty; an empty text keeps
                        // whatever macroVisible it had.
                        BoardText t = (BoardText) object;
                        if (t.getText().length() > 0) try {
                            object.macroVisible = true;
                            ok = true;
                        } catch (Exception e1) {}
                    } else try {
                        object.macroVisible = true;
                        ok = true;
                    } catch (Exception e1) {}
                }
            }
            // ok is set once any object stays visible; hidden objects are removed before
            // serialising so the copy shows only visible content.
            if (ok) {
                // the macro values go into the output's image, without the objects they hide
                doc.lobject.removeIf(object -> !object.macroVisible);
                output.image = Serialization.serialize(doc);
                return output;
            }
            else return null;
        } catch (Exception e) {
            return this;
        }
    }

    private void updateText(BoardText texto, VMSDeviceMacro deviceMacro) {
        try {
            String text = texto.getText();
            int index = text.indexOf("%");
            if (index > -1) updateMacroText(texto, deviceMacro, index);
        } catch (Exception e) {}
    }

    private void updateArrow(BoardArrow arrow, VMSDeviceMacro deviceMacro) {

    }

    /**
     * Splits at the macro: pre is everything before %, the identifier runs to the next space, post
     * starts at that space. "Route %3 min" with travel time 250 s becomes "Route 5 min", since
     * ceil(250 / 60.0) is 5; a value of 0 hides the text. Meteo values print the double as Java
     * formats it, so 7 shows as "7.0".
     */
    private void updateMacroText(BoardText texto, VMSDeviceMacro deviceMacro, int index) {
        try {
            String text = texto.getText();
            String pre = "";
            String macroIdentifier = "";
            String post = "";
            int indexSpace = text.indexOf(" ", index);

            if (indexSpace > -1) {
                macroIdentifier = text.substring(index, indexSpace);
            } else macroIdentifier = text.substring(index);
            pre = text.substring(0, index);
            if (indexSpace > -1) post = text.substring(indexSpace);

            switch (deviceMacro.macro.type) {
                case 1:
                    // value in seconds, shown in whole minutes
                    if (deviceMacro.value > 0) texto.setText(pre + ((int) Math.ceil(deviceMacro.value / 60.0)) + post);
                    else texto.macroVisible = false;
                    break;
                case 2:
                    texto.macroVisible = false;
                    break;
                case 3:
                    if (deviceMacro.isValid()) texto.setText(pre + deviceMacro.value + post);
                    else texto.macroVisible = false;
                    break;
                default:
                    break;

            }
        } catch (Exception e) {}
    }

    /**
     * Parses the characters between % and the next space as an int, so "%07 km" gives "%7", "%-3"
     * gives "%-3", and "%7km" gives "" because parseInt fails.
     */
    private String getMacroIdentifier(String text) {
        try {
            int index = text.indexOf("%");
            if (index < 0) return "";

            String pre = "";
            if (index > 0) pre = text.substring(0, index);
            int indexPost = text.indexOf(" ", index);
            String post = "";
            if (indexPost > -1) post = text.substring(indexPost);

            String sroute = "";
            if (indexPost > -1) sroute = text.substring(index + 1, indexPost);
            else sroute = text.substring(index + 1);
            int macroId = Integer.parseInt(sroute);
            return "%" + macroId;
        } catch (Exception e) {
            return "";
        }
    }
}
