/*
 * Runs a wizard that imports a delimited file. A first step chooses the file, then one step per
 * importer column maps a file column to it, while a table shows rows sampled from the file.
 * Property events keep the table and the current mapping step in step with each other. Finishing
 * turns the sample into importRows through the importer, then saves the mapping and commits the
 * file only if loading succeeded.
 */
package unnamed;

import java.awt.Color;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ImportPanel extends WizardDialog implements PropertyChangeListener {
	
	private ImportFileReader sampleReader;
	private ImportFile fileLoader;
	private ImportMapping importer;
	private ArrayList sampleRows;
	private FileSelectionStep filePanel;
	private SampleTable sampleTable;
	private JPanel tablePanel = new JPanel();
	private ArrayList importRows;
	public String bundleKey = "app.10";
	/**
	 * Maps a step number to the importer column its step edits; -1 marks steps that edit no
	 * column.
	 */
	private int[] stepIndexes;
	public String fileName;
	
	public static final Color greenColor = new Color(100,180,100);
	public static final Color grayColor = new Color(220,220,220);

	public final String getBundleKey() { return bundleKey; }
	
	public ImportPanel(
			ImportMapping importer, 
			String delimiter, 
			AppContext resources, 
			Frame frame,
			String fileName) throws IOException {
		
		super(resources, frame);

		this.importer = importer;
		this.fileName = fileName;
		importer.getEvents().addListener("BEAN_IOP_FCP", this);
		sampleReader = new ImportFileReader(delimiter);
		fileLoader = new ImportFile(resources, fileName);
		// One file step plus one mapping step per importer column, so 3 columns give 4 steps.
		stepCount = importer.getColumnNames().length + 1;

		layoutComponents();
		pack();
		try {
			// loadSample fills sampleTable, so it runs once that table exists. A read failure is
			// rethrown with a localized message.
			loadSample();
		}
		catch (IOException e) {
			rethrowReadError(e);
		}
	}

	/**
	 * Always throws. The new exception carries only the original message text, formatted into the
	 * error.reading.file message.
	 */
	public void rethrowReadError(IOException e) throws IOException {
		throw new IOException(resources.formatMessage(bundleKey, "error.reading.file", new String[] { e.getMessage() } ));
	}
	
	public void propertyChange(PropertyChangeEvent e) {
		// A column moved by the importer is moved in the table too. A column selected in the table
		// is selected on the current mapping step, if the current step edits a column.
		if (e.getPropertyName() == "BEAN_IOP_FCP") {
			sampleTable.moveColumn((Integer)e.getOldValue(), (Integer)e.getNewValue());
			repaintTable();
		}
		else if (e.getPropertyName() == "BEAN_IFTP_CS") {
			if (currentStepIndex() == -1) {
				return;
			}
			JPanel step = getCurrentStep();
			if (step instanceof ColumnMappingStep) {
				((ColumnMappingStep)step).selectColumn(((Integer)e.getNewValue()).intValue());
			}
		}
	}
	
	public void refresh() {
		super.refresh();
		repaintTable();
		if (getCurrentStep() instanceof ColumnMappingStep) {
			((ColumnMappingStep)getCurrentStep()).update();
		}
	}

	/**
	 * Leaving the file step reads the name typed into its field, as Enter does; a name that
	 * cannot be read keeps the file step, with its message.
	 */
	public void setCurrentStep(int aStep) {
		if (currentStep == firstStep && aStep != firstStep && !filePanel.readTypedName()) {
			showFirstStep();
			return;
		}
		super.setCurrentStep(aStep);
	}

	/**
	 * Beyond the base check, validates the mapping against the first sample row. Any field errors
	 * are shown as notes and block finishing.
	 */
	public boolean canFinish() {
		if (super.canFinish()) {
			// Fills one sample field per importer column from the first sample row at the mapped
			// position. For example, positions {2, -1} with row ["a","b","c"] give {"c", null}. A
			// position past the end of that row, or no row at all, leaves the field null.
			String[] sampleFields = new String[importer.getColumnNames().length];
			int[] positions = importer.getPositions();
			ArrayList firstRow = sampleRows.size() > 0 ? (ArrayList)sampleRows.get(0) : new ArrayList();
			for (int i = 0; i < sampleFields.length; i++) {
				if (positions[i] != -1 && positions[i] < firstRow.size()) {
					sampleFields[i] = (String)firstRow.get(positions[i]);
				}
			}
			
			ArrayList errors = importer.collectErrors(sampleFields);
			if (errors.size() == 0) {
				return true;
			}
			else {
				showPreventLoadErrors(errors);
				return false;
			}
		}
		return false;
	}

	/**
	 * Replaces the notes with a heading, then adds one line per failing field, named by its column
	 * label, followed by one line for each detail of that field.
	 */
	private void showPreventLoadErrors(ArrayList errors) {
		setNotes(resources.getMessage(bundleKey, "error.prevent.load"));
		
		for (int i = 0; i < errors.size(); i++) {
			ImportMapping.FieldError error = (ImportMapping.FieldError)errors.get(i);
			appendNote(resources.formatMessage(bundleKey, "error.prevent.fld.load", new String[] { importer.columnLabels[error.getFieldIndex()] } ));
			ArrayList details = error.getDetails();
			for (int j = 0; j < details.size(); j++) {
				appendNote(resources.formatMessage(bundleKey, "error.prevent.fld.dtl.load", new String[] { (String)details.get(j) }));
			}
		}
	}
	
	public void loadSample() throws IOException {
		sampleRows = sampleReader.readSample(fileLoader);
		// Column steps are reset only when clearing the positions past the sample's columns reports a
		// change.
		if (importer.clearPositionsAbove(sampleReader.getColumnCount())) {
			for (int i = 0; i < steps.length; i++) {
				if (steps[i] instanceof ColumnMappingStep) {
					((ColumnMappingStep)steps[i]).reset();
				}
			}
		}
		sampleTable.setRows(sampleRows);
	}

	/**
	 * Step 0 is the file step and step i+1 maps importer column i, so stepIndexes[i+1] is i and
	 * all other entries stay -1.
	 */
	public void createSteps() {
		
		wizardName = new StringBuffer().append("Import ").append(importer.getLabel()).toString();
		
		createTable();
		headerPanel.add(tablePanel);
		
		stepIndexes = new int[steps.length + 1];
		for (int i = 0; i < stepIndexes.length; i++) {
			stepIndexes[i] = -1;
		}
		
		filePanel = new FileSelectionStep(this, fileLoader);
		steps[0] = filePanel;
		
		int columnCount = importer.getColumnNames().length;
		for (int i = 0; i < columnCount; i++) {
			steps[i+1] =  new ColumnMappingStep(this, i, importer);
			stepIndexes[i+1] = i;
		}
	}
	
	private void createTable() {
		sampleTable = new SampleTable(resources, sampleRows, this, importer);
		tablePanel.add(sampleTable);
		tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "File Sample"));
		sampleTable.addPropertyChangeListener("BEAN_IFTP_CS", this);
	}
	
	private void repaintTable() {
		tablePanel.repaint();
	}

	/**
	 * Looks up stepIndexes one below currentStep, giving the column for that entry or -1.
	 */
	public int currentStepIndex() {
		return stepIndexes[currentStep - 1];
	}
	
	public ImportFileReader getSampleReader() { return sampleReader; }
	public ArrayList getSampleRows() { return sampleRows; }
	public ArrayList getImportRows() { return importRows; }
	
	/**
	 * Does nothing until both a sample and an importer exist. A LoadException clears importRows,
	 * shows its message and returns before save and commit, so a failed load leaves the mapping
	 * and file unsaved.
	 */
	public void finish() {

		if (sampleRows == null || importer == null) {
			return;
		}
		try {
			sampleReader.prepare();
			importRows = importer.importRows(sampleRows, sampleReader.getErrors());
			super.finish();
		}
		catch (LoadException e) {
			importRows = null;
			setNotes(resources.formatMessage(bundleKey, "error.failed.load", new String[] { e.getMessage() }));
			repaint();
			return;
		}
		importer.save();
		fileLoader.commit();
	}

	public SampleTable getTable() { return sampleTable; }
}
