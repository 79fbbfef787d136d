/*
 * Popup for choosing a day: a header with the previous and next month buttons above a
 * FlatCalendarMonth of the shown month. A click on a day sends its timestamp, at the time of day
 * of the given calendar, to the DatePickerListener and hides the popup.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.calendar.FlatCalendarMonth;
import art.library.gui.flat.listeners.FlatCalendarListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FlatPopupDatePicker extends FlatPopupMenu {

	/**
	 * Mes mostrado.
	 */
	protected Calendar calendar = Calendar.getInstance();

	private DatePickerListener listener = null;
	private Locale locale = null;

	private FlatPanel panel = new FlatPanel();
	private FlatLabel text = new FlatLabel();
	private FlatCalendarMonth calendarMonth = null;

	public FlatPopupDatePicker(Calendar calendar) {
		this.calendar.setTimeInMillis(calendar.getTimeInMillis());
		initialise();
		reload();
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
		reload();
	}

	public void setListener(DatePickerListener listener) {
		this.listener = listener;
	}

	private void initialise() {
		FlatButton left = new FlatButton();
		FlatButton right = new FlatButton();
		left.setPreferredSize(new Dimension(32, 32));
		right.setPreferredSize(new Dimension(32, 32));
		left.setIcon(FlatGUI.getResourceURL("data/icons/24x24/leftarrow54.png"));
		right.setIcon(FlatGUI.getResourceURL("data/icons/24x24/rightarrow54.png"));
		left.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				calendar.add(Calendar.MONTH, -1);
				reload();
			}
		});
		right.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				calendar.add(Calendar.MONTH, 1);
				reload();
			}
		});
		text.getLook().horizontalAlignment = FlatLabel.CENTER;
		text.getLook().font = text.getLook().font.deriveFont(java.awt.Font.BOLD);
		text.revalidate();

		FlatPanel header = new FlatPanel();
		header.setLayout(new BorderLayout());
		header.add(left, BorderLayout.WEST);
		header.add(text, BorderLayout.CENTER);
		header.add(right, BorderLayout.EAST);

		panel.setLayout(new BorderLayout());
		panel.add(header, BorderLayout.NORTH);

		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
	}

	private void reload() {
		SimpleDateFormat format = locale == null ? new SimpleDateFormat("yyyy") : new SimpleDateFormat("yyyy", locale);
		text.setText(format.format(calendar.getTime()));

		if (calendarMonth != null) {
			panel.remove(calendarMonth);
		}
		calendarMonth = new FlatCalendarMonth(calendar.getTimeInMillis());
		calendarMonth.setEditable(true);
		calendarMonth.addListener(new FlatCalendarListener() {
			@Override
			public void selected(long timestamp) {
				if (listener != null) {
					listener.time(getTimestamp(timestamp));
				}
				setVisible(false);
			}
		});
		panel.add(calendarMonth, BorderLayout.CENTER);
		panel.revalidate();
		panel.repaint();
	}

	/**
	 * Retorna el instante que se entrega por el día pulsado.
	 */
	protected long getTimestamp(long timestamp) {
		return timestamp;
	}

	/**
	 * Non-static inner class, so an instance needs an enclosing picker, as in picker.new
	 * DatePickerListener() {...}; time receives the chosen instant in milliseconds.
	 */
	public abstract class DatePickerListener {

		public abstract void time(long timestamp);

	}
}
