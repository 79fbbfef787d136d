/*
 * Edits one physical detector. A fixed top table names it strategical or tactical, and a lower
 * table is rebuilt by reload with the fields that fit its kind, its subtype and its chosen input.
 * The input combos list a blank entry, 64 loops, 4 hardware units, 48 hardware videos and 48 red
 * groups. getValueIndex turns a list position into the stored code, and setValueIndex turns a
 * stored code back into a position. Combos are bound by method name to setSubtype, setInput,
 * setInput1 and setInput2; the first three write the model and call reload so the visible rows
 * match the new choice. selection also reloads each time the tab is shown.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_PhysicalDetector;
import art.library.model.devices.colors.controller.M.configuration.M_PhysicalDetectorStrategical;
import art.library.model.devices.colors.controller.M.configuration.M_PhysicalDetectorTactical;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

public class PanelConfigurationControllerPhysicalDetector extends PanelConfigurationGeneric
{
	private M_ControllerConfiguration m_controllerConfiguration=null;
	/**
	 * Its runtime class picks the title in initialise and the branch in reload; it never changes
	 * for the life of the panel.
	 */
	private M_PhysicalDetector    m_detector=null;

	/**
	 * Holds table2, the rows rebuilt by reload; table1 only carries the title.
	 */
	private FlatPanel           panel2=null;
	private FlatTableInput      table1=null;
	private FlatTableInput      table2=null;
	
	/**************/
	/* Constructp */
	/**************/
	public PanelConfigurationControllerPhysicalDetector(M_ControllerConfiguration m_controllerConfiguration, M_PhysicalDetector m_detector)
	{
		this.m_controllerConfiguration=m_controllerConfiguration;
		this.m_detector=m_detector;
		initialise();
		reload();
	}

	/**************/
	/* getDetector */
	/***************/
	public M_PhysicalDetector getDetector()
	{
		return m_detector;
	}
	
	/*************/
	/* editable: */
	/*************/
	public void editable(boolean value)
	{
	    super.editable(value);
		grants();
	}
	
	/**************/
	/* selection: */
	/**************/
	public void selection()
	{
		// Rebuilt from the current model each time the tab is selected.
		reload();
	}

	/****************/
	/* deselecction */
	/****************/
	public void deselection()
	{
	}

	/*********/
	/* grant */
	/*********/
	public void grants()
	{
		try
		{
			// Only table2 follows the edit flag, because initialise makes table1 read-only.
			table2.setEditable(isEditable());
		}
		catch(Exception e)
		{
		}
	}

	/************/
	/* reoload: */
	/************/
	private void reload()
	{
		try
		{
			// Loops-only list for speed detectors: position 0 is blank and positions 1 to 64 are
			// Loop 1 to 64. These positions equal the stored codes, since setValueIndex returns
			// values under 100 unchanged.
			List<String> loops=new ArrayList<String>();
			loops.add(" ");
			for(int i=1; i<=64; i++) loops.add(Shared.getMessage("Loop ")+i);
			Object[] textLoops=loops.toArray();

			// Positions: 0 is blank, 1-64 are loops, 65-68 are hardware units 1-4, 69-116 are
			// hardware videos 1-48, and 117-164 are red groups 1-48, making 165 entries.
			// getValueIndex and setValueIndex rely on these boundaries.
			List<String> inputs=new ArrayList<String>();
			inputs.add(" ");
			for(int i=1; i<=64; i++) inputs.add(Shared.getMessage("Loop ")+i);
			for(int i=1; i<=4; i++) inputs.add(Shared.getMessage("Hardware unit ")+i);
			for(int i=1; i<=48; i++) inputs.add(Shared.getMessage("Hardware video ")+i);
			for(int i=1; i<=48; i++) inputs.add(Shared.getMessage("Red group ")+i);
			Object[] textInputs=inputs.toArray();

			// Every row is dropped and re-added below, so changing type or input can change which
			// rows exist.
			table2.removeAll();
			
			// If the detector is strategical
			if(m_detector instanceof M_PhysicalDetectorStrategical)
			{
				M_PhysicalDetectorStrategical detector=(M_PhysicalDetectorStrategical)m_detector;

				// Subtype
				String[] subtype={Shared.getMessage("Normal"), Shared.getMessage("Speed")};
				table2.addComboBox(Shared.getMessage("Type"), subtype);
				// type is used as an index into subtype: 0 is Normal and 1 is Speed.
				table2.setValueIndex(Shared.getMessage("Type"), detector.type);
				table2.setFieldIndex(Shared.getMessage("Type"), this, "setSubtype");

				// If normal detecor type
				if(detector.type==0)
				{
					table2.addComboBox(Shared.getMessage("Input"), textInputs, 22);
					// The error-time rows are added only when the input is a loop, codes 1 to 64;
					// a blank, hardware or red-group input gets only the Input row.
					if(detector.input1<=64 && detector.input1>0)
					{
						table2.addNumericTextField(Shared.getMessage("Loop ON error"), 0.0, 255.0, 22);
						table2.addNumericTextField(Shared.getMessage("Loop OFF error"), 0.0, 1530.0, 22);
					}
					table2.setMeasurementUnits(Shared.getMessage("Loop ON error"), Shared.getMessage("minutes"), 100, 0);
					table2.setMeasurementUnits(Shared.getMessage("Loop OFF error"), Shared.getMessage("minutes"), 100, 0);
					
					// The stored code becomes a list position: for example, code 105 (hardware
					// video 5) becomes position 73.
					table2.setValueIndex(Shared.getMessage("Input"), setValueIndex(detector.input1));
					table2.setValue(Shared.getMessage("Loop ON error"), detector.minutes_on_error);
					table2.setValue(Shared.getMessage("Loop OFF error"), detector.minutes_off_error);
					
					table2.setFieldIndex(Shared.getMessage("Input"), this, "setInput1");
					table2.setField(Shared.getMessage("Loop ON error"), detector, "minutes_on_error");
					table2.setField(Shared.getMessage("Loop OFF error"), detector, "minutes_off_error");
				}
				// If speed detector type
				else if(detector.type==1)
				{
					// Speed detectors choose only from loops, so both combos use textLoops.
					table2.addComboBox(Shared.getMessage("Input 1"), textLoops, 22);
					table2.addComboBox(Shared.getMessage("Input 2"), textLoops, 22);
					table2.addNumericTextField(Shared.getMessage("Loop 1 length"), 0.0, 2550.0, 22);
					table2.addNumericTextField(Shared.getMessage("Loop 2 length"), 0.0, 2550.0, 22);
					table2.addNumericTextField(Shared.getMessage("Loops distance"), 0.0, 2550.0, 22);
					table2.addNumericTextField(Shared.getMessage("Loop ON error"), 0.0, 255.0, 22);
					table2.addNumericTextField(Shared.getMessage("Loop OFF error"), 0.0, 1530.0, 22);
					table2.setMeasurementUnits(Shared.getMessage("Loop 1 length"), Shared.getMessage("cm"), 100, 0);
					table2.setMeasurementUnits(Shared.getMessage("Loop 2 length"), Shared.getMessage("cm"), 100, 0);
					table2.setMeasurementUnits(Shared.getMessage("Loops distance"), Shared.getMessage("cm"), 100, 0);
					table2.setMeasurementUnits(Shared.getMessage("Loop ON error"), Shared.getMessage("minutes"), 100, 0);
					table2.setMeasurementUnits(Shared.getMessage("Loop OFF error"), Shared.getMessage("minutes"), 100, 0);

					table2.setValueIndex(Shared.getMessage("Input 1"), setValueIndex(detector.input1));
					table2.setValueIndex(Shared.getMessage("Input 2"), setValueIndex(detector.input2));
					table2.setValue(Shared.getMessage("Loop 1 length"), detector.loop_1_length);
					table2.setValue(Shared.getMessage("Loop 2 length"), detector.loop_2_length);
					table2.setValue(Shared.getMessage("Loops distance"), detector.loops_distance);
					table2.setValue(Shared.getMessage("Loop ON error"), detector.minutes_on_error);
					table2.setValue(Shared.getMessage("Loop OFF error"), detector.minutes_off_error);

					// The Type combo is bound to setSubtype again here, as well as in the lines
					// just after its creation.
					table2.setFieldIndex(Shared.getMessage("Type"), this, "setSubtype");
					table2.setFieldIndex(Shared.getMessage("Input 1"), this, "setInput1");
					table2.setFieldIndex(Shared.getMessage("Input 2"), this, "setInput2");
					table2.setField(Shared.getMessage("Loop 1 length"), detector, "loop_1_length");
					table2.setField(Shared.getMessage("Loop 2 length"), detector, "loop_2_length");
					table2.setField(Shared.getMessage("Loops distance"), detector, "loops_distance");
					table2.setField(Shared.getMessage("Loop ON error"), detector, "minutes_on_error");
					table2.setField(Shared.getMessage("Loop OFF error"), detector, "minutes_off_error");
				}
			}
			// If the detector is tactical
			else
			{
				// Any detector that is not strategical is treated as tactical; a failing cast is
				// caught, leaving table2 empty.
				M_PhysicalDetectorTactical detector=(M_PhysicalDetectorTactical)m_detector;

				// Normal detecor type
				table2.addComboBox(Shared.getMessage("Input"), textInputs, 22);
				if(detector.input<=64 && detector.input>0)
				{
					table2.addNumericTextField(Shared.getMessage("Loop ON error"), 0.0, 255.0, 22);
					table2.addNumericTextField(Shared.getMessage("Loop OFF error"), 0.0, 1530.0, 22);
				}
				table2.setMeasurementUnits(Shared.getMessage("Loop ON error"), Shared.getMessage("minutes"), 100, 0);
				table2.setMeasurementUnits(Shared.getMessage("Loop OFF error"), Shared.getMessage("minutes"), 100, 0);

				table2.setValueIndex(Shared.getMessage("Input"), setValueIndex(detector.input));
				table2.setValue(Shared.getMessage("Loop ON error"), detector.minutes_on_error);
				table2.setValue(Shared.getMessage("Loop OFF error"), detector.minutes_off_error);
				
				table2.setFieldIndex(Shared.getMessage("Input"), this, "setInput");
				table2.setField(Shared.getMessage("Loop ON error"), detector, "minutes_on_error");
				table2.setField(Shared.getMessage("Loop OFF error"), detector, "minutes_off_error");
			}
		}
		catch(Exception e)
		{
		}
		
		// Revalidated after the rows change; grants then reapplies the edit flag to the new rows.
		table2.revalidate();
		
		grants();

		revalidate();
		repaint();
	}

	/*****************/
	/* initialise: */
	/****************/
	private void initialise()
	{
		String[] type={Shared.getMessage("Strategical"), Shared.getMessage("Tactical")};
		FlatPanel  panel1=new FlatPanel();
		table1=new FlatTableInput(275);
		if(m_detector instanceof M_PhysicalDetectorStrategical)
		{
			table1.addTitle(Shared.getMessage("Strategical"), 28);
		}
		else
		{
			table1.addTitle(Shared.getMessage("Tactical"), 28);
		}
		table1.setEditable(false);
		table1.revalidate();
		// Panel height is the title table's height plus one.
		panel1.setPreferredSize(new Dimension(0, table1.getDimensionHeight()+1));
		panel1.setLayout(new BorderLayout());
		panel1.setRaisedBorder(0, 0, 1, 0);
		panel1.add(table1.getScrollPane(), BorderLayout.CENTER);

		panel2=new FlatPanel();
		table2=new FlatTableInput(275);
		table2.revalidate();
		panel2.setPreferredSize(new Dimension(0, table1.getDimensionHeight()+1));
		panel2.setLayout(new BorderLayout());
		panel2.setRaisedBorder(0, 0, 1, 0);
		panel2.add(table2.getScrollPane(), BorderLayout.CENTER);

		table1.revalidate();
		setLayout(new BorderLayout());
		add(panel1, BorderLayout.NORTH);
		// With no constraint, BorderLayout places panel2 in CENTER, so it takes the space below
		// the title.
		add(panel2);

		grants();
	}

	/***********************/
	/* setSubtype */
	/**********************/
	private void setSubtype(Object object)
	{
		M_PhysicalDetectorStrategical detector=(M_PhysicalDetectorStrategical)m_detector;
		// The combo index arrives as an Integer; 0 or 1 selects the branch that reload draws next.
		detector.type=(Integer)object;
		reload();
	}
	
	/********************/
	/* setInput: */
	/*******************/
	private void setInput(int index)
	{
		M_PhysicalDetectorTactical detector=(M_PhysicalDetectorTactical)m_detector;
		// List position becomes the stored code; reload then adds or drops the loop error rows.
		detector.input=getValueIndex(index);
		reload();
	}

	/********************/
	/* setInput1: */
	/*******************/
	private void setInput1(int index)
	{
		M_PhysicalDetectorStrategical detector=(M_PhysicalDetectorStrategical)m_detector;
		detector.input1=getValueIndex(index);
		reload();
	}

	/*****************/
	/* setInput2 */
	/*****************/
	private void setInput2(int index)
	{
		M_PhysicalDetectorStrategical detector=(M_PhysicalDetectorStrategical)m_detector;
		detector.input2=getValueIndex(index);
	}
	
	/*****************/
	/* getValueIndex */
	/*****************/
	private int getValueIndex(int index)
	{
		// Inverse of setValueIndex. Positions up to 68 are kept as they are. Positions 69-116 map
		// to 101-148: for example, 69 gives 100+69-4-64=101. Positions from 117 map to 201 upward:
		// for example, 117 gives 200+117-116=201.
		if(index==0)                     return 0;
		else if(index<=64)               return index;
		else if(index<=68)               return index;
		else if(index<=116)              return 100+index-4-64;
		else                             return 200+index-4-48-64;
	}

	/******************/
	/* setValueIndex */
	/******************/
	private int setValueIndex(int value)
	{
		// Codes under 100 are kept as they are. Codes 100-199 map to 68 plus the remainder: for
		// example, 101 gives position 69. Codes 200-299 map to 116 plus the remainder: for
		// example, 201 gives 117. Codes of 300 or more map to the blank position 0.
		if(value==0)                  return 0;
		else if(value<100)            return value;
		else if(value<200)            return 68+value-100;
		else if(value<300)            return 116+value-200;
		else                          return 0;
	}
}
