package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Step 1 of the import: picks the statement file (the chooser under PROP_ADM_FC) and loads its
 * sample.
 */
public class FileSelectionStep extends WizardStep {

	private ImportPanel panel;
	private ImportFile file;
	private JTextField nameField = new JTextField(40);
	private JLabel status = new JLabel(" ");

	public FileSelectionStep(ImportPanel panel, ImportFile file) {
		super(panel);
		this.panel = panel;
		this.file = file;
		AppContext c = panel.getContext();
		FormPanel form = new FormPanel();
		JButton browse = new JButton(c.getText("app.10", "file.browse"));
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		row.add(nameField);
		row.add(browse);
		form.addRow(c.getText("app.10", "file.label"), row);
		form.addRow("", status);
		setLayout(new BorderLayout());
		add(new JLabel(c.getText("app.10", "file.hint")), BorderLayout.NORTH);
		add(form, BorderLayout.CENTER);
		nameField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseFile(nameField.getText());
			}
		});
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browse();
			}
		});
	}

	public void prepare() {
		nameField.setText(file.getFileName() == null ? "" : file.getFileName());
	}

	private void browse() {
		JFileChooser chooser = (JFileChooser) panel.getContext().get("PROP_ADM_FC");
		if (chooser == null)
			chooser = new JFileChooser();
		if (chooser.showOpenDialog(panel) == JFileChooser.APPROVE_OPTION)
			chooseFile(chooser.getSelectedFile().getPath());
	}

	/**
	 * Loads the typed name as Enter does; false when that file cannot be read.
	 */
	public boolean readTypedName() {
		chooseFile(nameField.getText());
		return file.getFileName() != null;
	}

	/**
	 * Loads the sample of the named file; a file that cannot be read leaves an empty sample and
	 * says why.
	 */
	public void chooseFile(String name) {
		file.setFileName(name);
		nameField.setText(name);
		try {
			panel.loadSample();
			status.setText(panel.getContext().formatMessage("app.10", "file.rows",
					new String[] { String.valueOf(panel.getSampleRows().size()) }));
		} catch (IOException e) {
			file.setFileName(null);
			try {
				panel.loadSample();
			} catch (IOException e2) {
			}
			status.setText(panel.getContext().formatMessage("app.10", "error.reading.file",
					new String[] { e.getMessage() }));
		}
		panel.refresh();
	}
}
