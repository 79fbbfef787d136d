/*
 * Shows a selected day, week or month as a clickable label flanked by previous, today and next
 * buttons and a search button, optionally with an HH:mm time field, and reports changes to
 * registered DatePickerListener objects. Every setter funnels into setCalendar, which copies the
 * time into the single calendar field, truncates it to the start of the period for the current
 * type and calls reload to redraw the label. Arrow buttons move the calendar one period and fire
 * time, setters and popup choices fire timeChanged, and the search button fires search. The date
 * formats are static, so setLocale must run before initialise builds the label.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.MaskFormatter;

/**
 *
 * Picker de fecha.
 *
 */
public class FlatDatePicker extends FlatPanel {

    //
    // STATIC FINAL ATTRIBUTES
    //

    /**
     * Tipo de picker. Día.
     */
    public final static byte TYPE_PICKER_DAY = 0;

    /**
     * Tipo de picker. Semana.
     */
    public final static byte TYPE_PICKER_WEEK = 1;

    /**
     * Tipo de picker. Mes.
     */
    public final static byte TYPE_PICKER_MONTH = 2;

    //
    // STATIC ATTRIBUTES
    //
    /**
     * Formato de la fecha año-mes-día.
     */
    private static DateFormat format1;

    /**
     * Formato de la fecha año-mes-día.
     */
    private static DateFormat format2;

    /**
     * Formato de la fecha año-mes.
     */
    private static DateFormat format3;

    /**
     * Formato de lar hora hora:minuto.
     */
    private static DateFormat format4;

    //
    // INSTANCE ATTRIBUTES
    //
    /**
     * Referencia al outer object
     */
    private FlatDatePicker me = this;

    /**
     * Calendario de la fecha seleccionada
     */
    protected Calendar calendar = Calendar.getInstance();

    /**
     * Botón con el texto
     */
    private FlatButton text = null;

    /**
     * Botón con el texto de la hora
     */
    private FlatFormattedTextField texttime = null;

    /**
     * Coordenadas. Posición x del popup de la ventana de selección
     */
    private int popupX = 0;

    /**
     * Listeners.
     */
    private ArrayList<DatePickerListener> listeners = new ArrayList<DatePickerListener>();

    /**
     * Tipo de picker
     */
    private byte type = TYPE_PICKER_DAY;

    /**
     * Indica si la hora es visible.
     */
    protected boolean visibleTime = false;
    
    /**
     * Indica si el botón search es visible.
     */
    private boolean visibleSearch = true;

    /**
     * Locale
     */
    private Locale locale = null;

    //
    // CONSTRUCTORS
    //

    /**
     * Constructor for "today" time.
     *
     * @param type Tipo de picker
     * @param orientation Orientación
     */
    public FlatDatePicker(byte type, int orientation) {
        // Locale por defecto
        setLocale(Locale.getDefault());

        // Inicializa el type
        this.type = type;

        // Inicializa el panel
        initialise(orientation);

        // Asigna el tiempo actual
        setTimestamp(System.currentTimeMillis());
    }

    /**
     * Constructor for "today" time.
     *
     * @param type Tipo de picker
     * @param orientation Orientación
     * @param locale Locale
     */
    public FlatDatePicker(byte type, int orientation, Locale locale) {
        // Locale
        setLocale(locale);

        // Inicializa el type
        this.type = type;

        // Inicializa el panel
        initialise(orientation);

        // Asigna el tiempo actual
        setTimestamp(System.currentTimeMillis());
    }

    /**
     * Constructor for an specific time.
     *
     * @param timestamp Tiempo
     * @param type Tipo de picker
     * @param orientation Orientación
     */
    public FlatDatePicker(long timestamp, byte type, int orientation) {
        // Locale por defecto
        setLocale(Locale.getDefault());

        // Inicializa el type
        this.type = type;

        // Inicializa el panel
        initialise(orientation);

        // Asigna el tiempo actual
        setTimestamp(timestamp);
    }

    /**
     * Constructor for an specific time.
     *
     * @param date Tiempo
     * @param type Tipo de picker
     * @param orientation Orientación
     */
    public FlatDatePicker(Date date, byte type, int orientation) {
        // Locale por defecto
        setLocale(Locale.getDefault());

        // Inicializa el type
        this.type = type;

        // Inicializa el panel
        initialise(orientation);

        // Asigna el tiempo actual
        setDate(date);
    }

    /**
     * Constructor for an specific time.
     *
     * @param calendar Calendario
     * @param type Tipo de picker
     * @param orientation Orientación
     */
    public FlatDatePicker(Calendar calendar, byte type, int orientation) {
        // Locale por defecto
        setLocale(Locale.getDefault());

        // Inicializa el type
        this.type = type;

        // Inicializa el panel
        initialise(orientation);

        // Asigna el tiempo actual
        setCalendar(calendar);
    }

    /**
     * Initialise for "today" time. (visibleTime)
     *
     * @param type Tipo de picker
     * @param orientation Orientación
     * @param visibleTime Indica si la hora es visible (true or false)
     */
    public FlatDatePicker(byte type, int orientation, boolean visibleTime) {
        // Locale por defecto
        setLocale(Locale.getDefault());

        // Inicializa el type
        this.type = type;

        // Inicializa el visibleTime
        this.visibleTime = visibleTime;

        // Inicializa el panel
        initialise(orientation);

        // Asigna el tiempo
        setTimestamp(System.currentTimeMillis());
    }
    
    /**
     * Initialise for "today" time. (visibleTime)
     *
     * @param type Tipo de picker
     * @param orientation Orientación
     * @param visibleTime Indica si la hora es visible (true or false)
     * @param visibleSearch Indica si el botón search es visible (true or false)
     */
    public FlatDatePicker(byte type, int orientation, boolean visibleTime, boolean visibleSearch) {
        // Locale por defecto
        setLocale(Locale.getDefault());

        // Inicializa el type
        this.type = type;

        // Inicializa el visibleTime
        this.visibleTime = visibleTime;
        
        // Inicializa el visibleSearch
        this.visibleSearch = visibleSearch;

        // Inicializa el panel
        initialise(orientation);

        // Asigna el tiempo
        setTimestamp(System.currentTimeMillis());
    }

    //
    // METHODS
    //
    /**
     * Asigna el locale
     *
     * @param locale
     */
    @Override
    public void setLocale(Locale locale) {
        // Inicializa el atributo
        this.locale = locale;

        // Formateadores de fecha
        format1 = new SimpleDateFormat("EEEEEEEEE, d MMMMMMMMM yyyy", locale);
        // format1 and format2 share one pattern with full weekday and month names; format1 labels
        // a day, format2 both ends of a week. Being static, they hold the locale of whichever
        // picker called setLocale last, for every picker.
        format2 = new SimpleDateFormat("EEEEEEEEE, d MMMMMMMMM yyyy", locale);
        // Month pickers show only month name and year; format4 below both writes and parses the
        // time field.
        format3 = new SimpleDateFormat("MMMMMMMMM yyyy", locale);

        // Formateador de hora
        format4 = new SimpleDateFormat("HH:mm", locale);
    }

    /**
     * Asigna el tipo de picker
     *
     * @param type Tipo de picker
     */
    public void setType(byte type) {
        // Asigna el type
        this.type = type;

        // Resetea el calendario
        setCalendar(calendar);
    }

    /**
     * Devuelve el tipo de picker.
     *
     * @return Tipo de picker
     */
    public byte getType() {
        return this.type;
    }

    /**
     * Asigna el tiempo en milisegundos que debe ser visualizado
     *
     * @param timestamp Fecha en milisegundos
     */
    public void setTimestamp(long timestamp) {
        // Asigna la fecha al calendario
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // The fresh Calendar only carries the milliseconds; setCalendar copies them and truncates
        // for the type, and timeChanged fires after the label is redrawn. Calling setCalendar
        // directly notifies nobody.
        setCalendar(calendar);

        // Publica el cambio de tiempo
        advertisementTimeChanged();
    }

    /**
     * Asigna la fecha
     *
     * @param date Fecha
     */
    public void setDate(Date date) {
        // Asigna la fecha al calendario
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setCalendar(calendar);

        // Public el cambio de tiempo
        advertisementTimeChanged();
    }

    /**
     * Inicializa la fecha.
     *
     * @param calendar Calendario con la fecha
     */
    public void setCalendar(Calendar calendar) {
        // Inicializa el calendario
        this.calendar.setTimeInMillis(calendar.getTimeInMillis());

        // Ajusta el tiempo de la fecha
        switch (type) {
            // A day picker keeps hour and minute so the optional time field can show them,
            // dropping only seconds and milliseconds.
            case TYPE_PICKER_DAY:
                this.calendar.set(Calendar.SECOND, 0);
                this.calendar.set(Calendar.MILLISECOND, 0);
                break;
            case TYPE_PICKER_WEEK:
                // A week starts on Monday at midnight. The Monday picked is the one in the
                // calendar's current week, whose first day depends on the default locale, so a
                // Sunday may resolve to the following Monday (Sunday-first weeks) or the preceding
                // one (Monday-first weeks).
                this.calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                this.calendar.set(Calendar.HOUR_OF_DAY, 0);
                this.calendar.set(Calendar.MINUTE, 0);
                this.calendar.set(Calendar.SECOND, 0);
                this.calendar.set(Calendar.MILLISECOND, 0);
                break;
            case TYPE_PICKER_MONTH:
                // A month picker starts on day 1 at midnight.
                this.calendar.set(Calendar.DAY_OF_MONTH, 1);
                this.calendar.set(Calendar.HOUR_OF_DAY, 0);
                this.calendar.set(Calendar.MINUTE, 0);
                this.calendar.set(Calendar.SECOND, 0);
                this.calendar.set(Calendar.MILLISECOND, 0);
                break;
        }

        // Recarga la fecha
        reload();
    }

    /**
     * Devuelve el tiempo inicial
     *
     * @return Tiempo inicial
     */
    public long getStartTimestamp() {
        // Start of the selected period; for a day picker this still includes hour and minute.
        return calendar.getTimeInMillis();
    }

    /**
     * Devuelve el tiempo final
     *
     * @return Tiempo final
     */
    public long getEndTimestamp() {
        // Obtiene el fin en función del tipo de visualizaciñon
        switch (type) {
            // A day has no span here, so the end equals the start.
            case TYPE_PICKER_DAY:
                return getStartTimestamp();
            case TYPE_PICKER_WEEK: {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(getStartTimestamp());
                // Seven days after the Monday start is the next Monday at midnight, an exclusive
                // end; reload subtracts one millisecond to show the Sunday.
                calendar.add(Calendar.DAY_OF_MONTH, 7);
                return calendar.getTimeInMillis();
            }
            case TYPE_PICKER_MONTH: {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(getStartTimestamp());
                // One month after day 1 is day 1 of the next month, whatever the month's length of
                // 28 to 31 days.
                calendar.add(Calendar.MONTH, 1);
                return calendar.getTimeInMillis();
            }
            default:
                return getStartTimestamp();
        }
    }

    /**
     * Devuelve el tiempo en milisegundos que debe ser visualizado
     *
     * @return Fecha en milisegundos
     */
    public long getTimestamp() {
        return calendar.getTimeInMillis();
    }

    /**
     * Devuelve la fecha
     *
     * @return Fecha
     */
    public Date getTime() {
        // Calendar.getTime returns a new Date on each call, so changing it does not move the
        // picker.
        return calendar.getTime();
    }

    /**
     * Devuelve el calendario
     *
     * @return Calendario
     */
    public Calendar getCalendar() {
        // Crea un conjunto de calendario nuevo
        Calendar calendar = Calendar.getInstance();

        // Asigna la fecha
        calendar.setTime(this.calendar.getTime());

        // Calendario de devolución
        return calendar;
    }

    /**
     * Añade un FlatDatePickerListener.
     *
     * @param listener FlatDatePickerListener
     */
    public void addListener(DatePickerListener listener) {
        // The same listener can be added twice and is then notified twice; removeListener removes
        // one occurrence per call.
        listeners.add(listener);
    }

    /**
     * Borra un FlatDatePickerListener.
     *
     * @param listener FlatDatePickerListener
     */
    public void removeListener(DatePickerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Borra todos los FlatDatePickerListener.
     *
     * @param listener FlatDatePickerListener
     */
    public void clearListeners(DatePickerListener listener) {
        listeners.clear();
    }

    /**
     * Pasa a la siguiente fecha
     */
    private void nextDate() {
        // Obtiene el siguiente en función del tipo de visualización
        switch (type) {
            // Steps from the current value without truncating again: a day keeps its hour and
            // minute, a week stays on Monday because whole weeks keep the weekday, and a month
            // stays on day 1.
            case TYPE_PICKER_DAY:
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                break;
            case TYPE_PICKER_WEEK:
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
                break;
            case TYPE_PICKER_MONTH:
                calendar.add(Calendar.MONTH, 1);
                break;
        }

        // Recarga los datos
        reload();
    }

    /**
     * Pasa a la anterior fecha
     */
    private void previousDate() {
        // Obtiene el anterior en función del tipo de visualización
        switch (type) {
            // Mirror of nextDate one period back; minus one month from day 1 lands on day 1 of the
            // previous month.
            case TYPE_PICKER_DAY:
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case TYPE_PICKER_WEEK:
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
                break;
            case TYPE_PICKER_MONTH:
                calendar.add(Calendar.MONTH, -1);
                break;
        }

        // Recarga los datos
        reload();
    }

    /**
     * Pasa a la fecha actual
     */
    protected void todayDate() {
        // Obtiene la fecha actual
        calendar.setTime(new Date());

        // Resetea el tiempo
        if (!visibleTime) {
            // Without a time field the day shows midnight; with one, the current clock time is
            // kept so the field can display it.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
        }

        // Recarga los datos
        setCalendar(calendar);
    }

    /**
     * Inicializa el texto
     */
    public void reload() {
        // Selecciona la fecha en función del tipo de visualización
        switch (type) {
            // The label button holds only text, so this runs after every calendar change to
            // rebuild it from the calendar.
            case TYPE_PICKER_DAY:
                text.setText(format1.format(calendar.getTime()));
                // Only day pickers write the time field; texttime is null when built without
                // visibleTime or when the mask could not be created.
                if (texttime != null && visibleTime) {
                    texttime.setText(format4.format(calendar.getTime()));
                }
                break;
            case TYPE_PICKER_WEEK:
                // Label is first day to last day plus the week number; subtracting one millisecond
                // from the exclusive end gives the Sunday, so a week starting Monday the 3rd ends
                // on Sunday the 9th, not Monday the 10th. The number in brackets is WEEK_OF_YEAR
                // under the default locale's week rules.
                text.setText(format2.format(getStartTimestamp()) + " - " + format2.format(getEndTimestamp() - 1) + "  (" + calendar.get(Calendar.WEEK_OF_YEAR) + ")");
                break;
            case TYPE_PICKER_MONTH:
                text.setText(format3.format(calendar.getTime()));
                break;
        }
    }

    /**
     * Inicializa el panel
     *
     * @param orientation Orientación
     */
    private void initialise(int orientation) {
        // Border
        setLayout(new BorderLayout());
        // Four-pixel inset on every side; the resize handler below subtracts the right one when
        // placing popups.
        setBorder(new EmptyBorder(4, 4, 4, 4));

        // Panel de flechas
        JPanel panelArrows = new JPanel();
        FlatButton left = new FlatButton();
        FlatButton today = new FlatButton();
        FlatButton right = new FlatButton();

        // Iconos
        left.setIcon(FlatGUI.getResourceURL("data/icons/16x16/leftarrow54.png"));
        right.setIcon(FlatGUI.getResourceURL("data/icons/16x16/rightarrow54.png"));

        // Texto
        today.setText(FlatGUI.configuration.getMessage("Today"));

        // Flat
        today.getLook().opaque = false;
        // The Today button is transparent and centred so only its caption shows between the
        // arrows.
        today.getLook().horizontalTextPosition = SwingConstants.CENTER;
        today.getLook().horizontalAlignment = SwingConstants.CENTER;

        // Refresca caches
        left.revalidate();
        today.revalidate();
        right.revalidate();

        // Tamaño de las flechas
        left.setPreferredSize(new Dimension(32, 24));
        right.setPreferredSize(new Dimension(32, 24));

        // Panel de flechas
        panelArrows.setLayout(new BorderLayout());
        // Width is the two 32-pixel arrows (64) plus the Today caption plus 8 pixels of margin; a
        // caption 40 pixels wide gives a 112 by 24 panel.
        panelArrows.setPreferredSize(new Dimension(64 + today.getStringWidth() + 8, 24));

        // Añade las flechas
        panelArrows.add(left, BorderLayout.WEST);
        panelArrows.add(today, BorderLayout.CENTER);
        panelArrows.add(right, BorderLayout.EAST);

        // Añade el listener de cada flecha
        left.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Navigation clicks report through time(); setters and popup choices report
                // through timeChanged() instead.
                previousDate();
                advertisementTime();
            }
        });
        today.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                todayDate();
                advertisementTime();
            }
        });
        right.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                nextDate();
                advertisementTime();
            }
        });

        // Calcula el popupX
        addComponentListener(new ComponentAdapter() {
            // popupX is the inner right edge: width 400 with a right inset of 4 gives 396. Until
            // the first resize it stays 0, which places popups left of the picker.
            @Override
            public void componentResized(ComponentEvent evt) {
                // Ajusta el popup X
                popupX = getWidth() - getInsets().right;
            }
        });

        // Panel de texto y panel buscador
        JPanel panelText = new JPanel();
        JPanel panelTextSearch = new JPanel();

        // Any exception while building the label, search button or time field is caught, and the
        // panels built so far are still added below.
        try {
            // Panel de texto
            text = new FlatButton();

            // Selecciona la fecha en función del tipo de visualización
            switch (type) {
                // This first label uses the calendar before any truncation; every constructor
                // calls a setter after initialise, whose reload replaces it.
                case TYPE_PICKER_DAY:
                    text.setText(format1.format(calendar.getTime()));
                    break;
                case TYPE_PICKER_WEEK:
                    text.setText(format2.format(calendar.getTime()));
                    break;
                case TYPE_PICKER_MONTH:
                    text.setText(format3.format(calendar.getTime()));
                    break;
            }

            // Abre el popup de selección al pulsar sobre el texto
            text.addActionListener(new ActionListener() {

                // Each click builds a new popup seeded with this picker's calendar; the chosen
                // time comes back through setTimestamp, which truncates it for the current type
                // and notifies timeChanged.
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    // Selecciona el picker y la acción para aceptar en función del tipo de visualización
                    switch (type) {
                        case TYPE_PICKER_DAY: {
                            // Dimensiones de la ventana
                            int popupWidht = 280;
                            int popupHeight = 240;

                            // Crea el popup
                            FlatPopupDatePicker flatPopupDatePicker = new FlatPopupDatePicker(calendar);
                            flatPopupDatePicker.setLocale(locale);
                            flatPopupDatePicker.setPreferredSize(new Dimension(popupWidht, popupHeight));

                            // Listener del popup
                            flatPopupDatePicker.setListener(flatPopupDatePicker.new DatePickerListener() {
                                // The listener type belongs to the popup, hence
                                // flatPopupDatePicker.new; only time() is overridden.
                                @Override
                                public void time(long timestamp) {
                                    FlatDatePicker.this.setTimestamp(timestamp);
                                }
                            });

                            // Muestra el popup
                            flatPopupDatePicker.show(me, popupX - popupWidht, popupHeight * -1);
                            // x = popupX - 280 aligns the popup's right edge with the picker's
                            // inner right edge and y = -240 puts it directly above; with popupX
                            // 396 the popup starts at x 116.
                            flatPopupDatePicker.pack();
                            flatPopupDatePicker.validate();
                        }
                        break;
                        case TYPE_PICKER_WEEK: {
                            // Dimensiones de la ventana
                            int popupWidht = 280;
                            int popupHeight = 240;

                            // Crea el popup
                            FlatPopupWeekPicker flatPopupWeekPicker = new FlatPopupWeekPicker(calendar);
                            flatPopupWeekPicker.setLocale(locale);
                            flatPopupWeekPicker.setPreferredSize(new Dimension(popupWidht, popupHeight));

                            // Listener del popup
                            flatPopupWeekPicker.setListener(flatPopupWeekPicker.new DatePickerListener() {
                                @Override
                                public void time(long timestamp) {
                                    FlatDatePicker.this.setTimestamp(timestamp);
                                }
                            });

                            // Muestra el popup
                            flatPopupWeekPicker.show(me, popupX - popupWidht, popupHeight * -1);
                            flatPopupWeekPicker.pack();
                            flatPopupWeekPicker.validate();
                        }
                        break;
                        // The month popup is narrow and tall, 120 by 360, so it opens 360 pixels
                        // above the picker.
                        case TYPE_PICKER_MONTH: {
                            // Dimensiones de la ventana
                            int popupWidht = 120;
                            int popupHeight = 360;

                            // Crea el popup
                            FlatPopupMonthPicker llatPopupMonthPicker = new FlatPopupMonthPicker(calendar);
                            llatPopupMonthPicker.setLocale(locale);
                            llatPopupMonthPicker.setPreferredSize(new Dimension(popupWidht, popupHeight));

                            // Listener del popup
                            llatPopupMonthPicker.setListener(llatPopupMonthPicker.new DatePickerListener() {
                                @Override
                                public void time(long timestamp) {
                                    FlatDatePicker.this.setTimestamp(timestamp);
                                }
                            });

                            // Muestra el popup
                            llatPopupMonthPicker.show(me, popupX - popupWidht, popupHeight * -1);
                            llatPopupMonthPicker.pack();
                            llatPopupMonthPicker.validate();
                        }
                        break;
                    }
                }
            });

            // Botón de búsqueda
            FlatButton search = new FlatButton();
            // The button is still built and wired when hidden, so visibleSearch only affects
            // display.
            search.setVisible(visibleSearch);

            // Iconos
            search.setIcon(FlatGUI.getResourceURL("data/icons/16x16/zoom77.png"));

            // Flat
            search.getLook().opaque = false;
            search.getLook().horizontalTextPosition = SwingConstants.CENTER;
            search.getLook().horizontalAlignment = SwingConstants.CENTER;

            // Refresca caches
            search.revalidate();

            // Tamaño del botón
            search.setPreferredSize(new Dimension(32, 24));

            // Listener del botón  de búsqueda
            search.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    // Lee la fecha de tipo text hora
                    if (texttime != null && visibleTime) {
                        // The typed time is copied into the calendar's hour and minute so the
                        // search timestamp matches the field; a parse failure is logged and search
                        // fires with the previous time.
                        try {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(format4.parse(texttime.getText()));
                            calendar.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                            calendar.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                        } catch (ParseException ex) {
                            Logger.getLogger(FlatDatePicker.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }

                    // Notifica la acción de búsqueda
                    advertisementSearch();
                }
            });

            // Layout panel de texto
            panelText.setLayout(new BorderLayout());

            // Añade el botón de texto
            panelText.add(text, BorderLayout.CENTER);

            // Layou panel de texto y búsqueda
            panelTextSearch.setLayout(new BorderLayout());

            // Añade el primer componente
            panelTextSearch.add(panelText, BorderLayout.CENTER);

            // Añade el campo de texto si está configurado
            if (visibleTime) {
                // The mask admits only digits around a fixed colon, so complete input always has
                // the HH:mm shape; if the mask fails the error is logged and texttime stays null.
                try {
                    // Text de hora
                    texttime = new FlatFormattedTextField(new MaskFormatter("##:##"));
                    texttime.setPreferredSize(new Dimension(60, 24));
                    // For a day picker, reload from the constructor's setter overwrites this with
                    // the calendar's time; other types keep 00:00.
                    texttime.setText("00:00");

                    // Listener de la hora
                    texttime.getDocument().addDocumentListener(new DocumentListener() {
                        // Every insertion re-parses the whole field; partial input that fails to
                        // parse is ignored, leaving the calendar at its last valid time. Parsing
                        // is lenient, so 99:99 reads as 99 hours 99 minutes and sets the calendar
                        // to 04:39.
                        @Override
                        public void insertUpdate(DocumentEvent e) {
                            // Lee la fecha de tipo text hora
                            try {
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(format4.parse(texttime.getText()));
                                calendar.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                                calendar.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                                advertisementTimeChanged();
                            } catch (ParseException ex) {
                            }
                        }

                        // Deletions are not read back, so removing digits leaves the calendar
                        // unchanged until a complete time is inserted again.
                        @Override
                        public void removeUpdate(DocumentEvent e) {

                        }

                        @Override
                        public void changedUpdate(DocumentEvent e) {

                        }
                    });

                    // The time field sits right of the label inside the label panel, so it stays
                    // beside the date in either orientation.
                    panelText.add(texttime, BorderLayout.EAST);
                } catch (ParseException ex) {
                    Logger.getLogger(FlatDatePicker.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            // Sitúa el botón de búsqueda en función de la orientación
            if (orientation == SwingConstants.RIGHT) {
                // With RIGHT the search button goes west of the label and the arrows east of the
                // picker; any other value mirrors both.
                panelTextSearch.add(search, BorderLayout.WEST);
            } else {
                panelTextSearch.add(search, BorderLayout.EAST);
            }
        } catch (Exception ex) {
        }

        // Añade los componentes principales en función de la orientación
        if (orientation == SwingConstants.RIGHT) {
            add(panelArrows, BorderLayout.EAST);
        } else {
            add(panelArrows, BorderLayout.WEST);
        }

        // The label and search panel takes CENTER and so absorbs all width the arrows leave.
        add(panelTextSearch, BorderLayout.CENTER);
    }

    /**
     * Notifica el evento de cambio de fecha
     */
    private void advertisementTime() {
        // Listeners are called in registration order while iterating the list itself, so adding or
        // removing one inside a callback makes the ArrayList iterator throw
        // ConcurrentModificationException.
        for (DatePickerListener listener : listeners) {
            listener.time(calendar.getTimeInMillis());
        }
    }

    /**
     * Notifica el evento de búsqueda
     */
    private void advertisementSearch() {
        for (DatePickerListener listener : listeners) {
            // The value passed includes any hour and minute just read from the time field by the
            // search button.
            listener.search(calendar.getTimeInMillis());
        }
    }

    /**
     * Notifica el evento de cambio de fecha
     */
    private void advertisementTimeChanged() {
        for (DatePickerListener listener : listeners) {
            // Used by setTimestamp, setDate and typed time edits.
            listener.timeChanged(calendar.getTimeInMillis());
        }
    }

    //
    // INTERFACES
    //
    /**
     *
     * Listener de cambio de fecha.
     *
     */
    public abstract class DatePickerListener {

        /**
         * Cambio de fecha
         *
         * @param timestamp
         */
        public abstract void time(long timestamp);

        /**
         * Evento de búsqueda.
         *
         * @param timestamp Fecha nueva
         */
        public abstract void search(long timestamp);
        
        /**
         * Evento de modificación de fecha.
         * @param timestamp Fecha actual
         */
        public abstract void timeChanged(long timestamp);
    }
}
