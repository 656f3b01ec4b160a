/*
 * Builds a confirmation screen for one of three jobs: an "Extract:" panel for an archive path
 * (mode 1), a "Compress:" panel for a folder path (mode 2), or a "Compress:" panel over a list of
 * files (mode 3). startAction or startMultiAction must run first. Each stores the mode with its
 * path or file Vector, creates and starts an AppController, shows the form and fills a panel with
 * a Done item and a change item. performAction later reads that stored mode and data to start a
 * DirectoryWorker or an Extractor. onCommand edits the mode-3 list in between.
 */
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public final class FileActionForm extends Form
implements CommandListener 
{
	/**
	 * Passed on to every AppController, DirectoryWorker and Extractor this form creates.
	 */
	private MIDlet midlet;
	/**
	 * Holds 1 or 2 from startAction, or 3 from startMultiAction; onCommand and performAction
	 * branch on it.
	 */
	private int mode;
	/**
	 * Rebuilt by each start call; onCommand disables it once the mode-3 list is empty.
	 */
	private ChoiceItem doneButton;
	private Panel contentPanel;
	Form previousScreen;
	private Command removeCommand;
	AlertDialog alertDialog;
	AppController session;
	private FileList fileList;
	/**
	 * This is the caller's own Vector, so removals made here are seen by the caller too.
	 */
	private Vector files;
	private String sourcePath;
	private String folderPath;
	RadioItem defaultDirItem;
	RadioItem otherDirItem; 
	/**
	 * Set only by performAction, where it ends up true exactly in mode 3.
	 */
	boolean needsDirChoice;
	/**
	 * A single ItemListener wrapping this form, shared by the controller display and the change
	 * items.
	 */
	private CommandListener commandListener;
	
	public FileActionForm(MIDlet midlet, Form previousScreen)
	{
		this.removeCommand = new Command("Remove file");
		this.alertDialog = new AlertDialog();
		this.commandListener = new ItemListener(this);
		// The FormBinder is not kept, so any effect it has comes from its constructor alone.
		new FormBinder(this);
		this.midlet = midlet;
		this.previousScreen = previousScreen;
		setLayout(new ScrollLayout());
		setScrollable(true);
		setCommandListener((CommandListener) this);
		setCommandListener(Settings.getInstance());
	}
	
	public final void onCommand(Event cmd)
	{
		Object command = cmd.getSource();
		
		// Removal looks for the element equal to the selected item's toString, so with duplicate
		// names only the first match goes. The form is then shown again and the panel refreshed.
		if (command.equals(removeCommand)) 
		{	
			files.removeElement(this.fileList.getSelectedItem().toString()); 
			show(); 
			contentPanel.refresh(); 
		}
		
		// The mode test comes first, so in modes 1 and 2, where startAction never sets the list,
		// files.size() is not evaluated.
		if ((this.mode == 3) && (this.files.size() == 0)) {
			this.doneButton.setEnabled(false);		
		}
	}
	
	public final void startAction(int mode, String path)
	{
		this.mode = mode;
		// A fresh controller replaces any earlier one on each call; its display gets the shared
		// listener before start runs.
		this.session = new AppController(this.midlet, this);
		this.session.display.setListener(this.commandListener);
		this.session.start();
		show();
		
		// Only modes 1 and 2 build a panel; any other value leaves the form showing with just the
		// started controller.
		switch (mode) {
			case 1:
				sourcePath = path;
				
				ImageLoader extractImgItem = null;
				ImageLoader transDoneImgItem = null;
				ImageLoader changeFileImgItem = null;
				// The three images load in turn inside one try, so a failure leaves that image and
				// all later ones null. The items are then built without those images.
				try {
					extractImgItem = ImageLoader.load("/Images/Extract.png");
					transDoneImgItem = ImageLoader.load("/Images/Done.png");
					changeFileImgItem = ImageLoader.load("/Images/Browser.png");
				} 
				catch (Exception e) { 
				}

				StringItem extractItem = new StringItem("Extract:");
				ChoiceItem changeFileItem = new ChoiceItem("Change file");
				changeFileItem.setListener(commandListener);
				doneButton = new ChoiceItem("Done");
				doneButton.setListener(new DoneListener(this));
				doneButton.setImage(transDoneImgItem);
				extractItem.setImage(extractImgItem);
				changeFileItem.setImage(changeFileImgItem);
				TextField textField = new TextField(sourcePath);
				textField.setEditable(false);
				contentPanel = new Panel();
				contentPanel.setLayout(new Spacing(2));
				contentPanel.setScrollable(true);
				contentPanel.setPreferredWidth(getDisplayInfo().getWidth());
				contentPanel.append(extractItem);
				contentPanel.append(textField);
				contentPanel.append(doneButton);
				contentPanel.append(changeFileItem);
				doneButton.setListener(session.itemListener);
				changeFileItem.setListener(session.itemListener);
				// The panel goes into the form's West region, and Done takes the initial focus.
				addToLayout("West", contentPanel);
				setCurrentItem(doneButton);
				
			break;
			case 2:
				folderPath = path;
				
				ImageLoader compressImgItem = null;
				ImageLoader doneImgItem = null;
				ImageLoader browseImgItem = null;
				
				try {
					compressImgItem = ImageLoader.load("/Images/Compress.png");
					doneImgItem = ImageLoader.load("/Images/Done.png");
					browseImgItem = ImageLoader.load("/Images/Browser.png");
				} 
				catch (Exception e) { 
				}

				StringItem compressItem = new StringItem("Compress:");
				ChoiceItem changeFolderItem = new ChoiceItem("Change folder");
				doneButton = new ChoiceItem("Done");
				doneButton.setListener(new CompressDoneListener(this));
				doneButton.setImage(doneImgItem);
				compressItem.setImage(compressImgItem);
				changeFolderItem.setImage(browseImgItem);
				changeFolderItem.setListener(commandListener);
				TextField textField1 = new TextField(folderPath);
				textField1.setEditable(false);
				contentPanel = new Panel();
				contentPanel.setLayout(new Spacing(2));
				contentPanel.setScrollable(true);
				contentPanel.setPreferredWidth(getDisplayInfo().getWidth());
				contentPanel.append(compressItem);
				contentPanel.append(textField1);
				contentPanel.append(doneButton);
				contentPanel.append(changeFolderItem);
				doneButton.setListener(session.itemListener);
				changeFolderItem.setListener(session.itemListener);
				addToLayout("West", contentPanel);
				setCurrentItem(doneButton);
			break;
		}
	}

	public final void startMultiAction(int mode, Vector files)
	{
		this.files = files;
		// Mode 3 is the value that onCommand and performAction test for list behaviour.
		this.mode = 3;
		this.session = new AppController(this.midlet, this);
		this.session.start();
		this.session.display.setListener(new ExtractListener(this));
		show();
		
		ImageLoader compressImgItem = null;
		ImageLoader compressEndImgItem = null;
		ImageLoader changeFolderImgItem = null;
		try
		{
			compressImgItem = ImageLoader.load("/Images/Compress.png");
			compressEndImgItem = ImageLoader.load("/Images/Done.png");
			changeFolderImgItem = ImageLoader.load("/Images/Browser.png");
		}
		catch (Exception ex) {
		}
		
		StringItem compressItem = new StringItem("Compress:");
		ChoiceItem changeSelectedFiles = new ChoiceItem("Change files");
		changeSelectedFiles.setListener(commandListener);
		doneButton = new ChoiceItem("Done");
		doneButton.setListener(new MultiDoneListener(this));
		doneButton.setImage(compressEndImgItem);
		compressItem.setImage(compressImgItem);
		changeSelectedFiles.setImage(changeFolderImgItem);
		fileList = new FileList(files);
		fileList.setListener(new SelectionListener(this));
		fileList.setMaxSelection(100);
		fileList.setPreferredWidth(getDisplayInfo().getWidth());
		Panel buttonPanel = new Panel();
		buttonPanel.append(doneButton);
		buttonPanel.append(changeSelectedFiles);  
		contentPanel = new Panel();
		contentPanel.setLayout(new Spacing(2));
		// Unlike the single-path panels, this panel does not scroll by itself; the form's own
		// scrolling is set in the constructor.
		contentPanel.setScrollable(false);
		contentPanel.setPreferredWidth(getDisplayInfo().getWidth());
		contentPanel.append(buttonPanel);
		contentPanel.append(compressItem);
		contentPanel.append(fileList);
		doneButton.setListener(session.itemListener);
		changeSelectedFiles.setListener(session.itemListener);
		addToLayout("West", contentPanel);
		// Focus starts on the file list rather than on Done.
		setCurrentItem(fileList);
	}
	
	/**
	 * These static accessors let other classes in the package read the form's private mode, midlet
	 * and remove command.
	 */
	static int getMode(FileActionForm fileAction)
	{
		return fileAction.mode;
	}
	
	static MIDlet getMidlet(FileActionForm fileActionForm)
	{
		return fileActionForm.midlet;
	}
	
	static Command getRemoveCommand(FileActionForm fileActionForm)
	{
		return fileActionForm.removeCommand;
	}
	
	static void performAction(FileActionForm fileActionForm)
	{
		// Builds the two directory options in one ButtonGroup, so selecting one deselects the
		// other.
		fileActionForm.defaultDirItem = new RadioItem("Default directory");
		fileActionForm.otherDirItem = new RadioItem("Other directory");
		
		fileActionForm.defaultDirItem.setListener(new DefaultDirListener(fileActionForm));
		fileActionForm.otherDirItem.setListener(new OtherDirListener(fileActionForm));
		
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(fileActionForm.defaultDirItem);
		buttonGroup.add(fileActionForm.otherDirItem);
		
		Panel dirPanel = new Panel();
		
		// Outside mode 3, the dialog holds the radio panel with Default directory preselected. In
		// mode 3 it holds only a note asking for an output directory.
		if (fileActionForm.mode != 3) {
			dirPanel.append(fileActionForm.defaultDirItem);
			dirPanel.append(fileActionForm.otherDirItem);
			fileActionForm.defaultDirItem.setSelected(true);
			fileActionForm.needsDirChoice = false;
			fileActionForm.alertDialog.setContent("Directory", dirPanel);
		} 
		else {
			fileActionForm.needsDirChoice = true;
			fileActionForm.alertDialog.setContent("Note", "Please select output directory");
		}
		
		// needsDirChoice was set just above, so this branch runs in mode 3. It hands the whole
		// files Vector to a DirectoryWorker started with 2.
		if (fileActionForm.needsDirChoice) {
			DirectoryWorker dirWorker = null;
			if (fileActionForm.mode == 1) {
				dirWorker = new DirectoryWorker(fileActionForm.midlet, fileActionForm, fileActionForm.sourcePath, 1);
			} else if (fileActionForm.mode == 2){
				dirWorker = new DirectoryWorker(fileActionForm.midlet, fileActionForm, fileActionForm.folderPath, 2);
			}
			
			if (fileActionForm.mode == 3) {
				dirWorker = new DirectoryWorker(fileActionForm.midlet, fileActionForm, fileActionForm.files, 3);
			} else {
				fileActionForm.setTimeout(Timeout.create(300, true));
			}
			dirWorker.start(2);
		} else if (fileActionForm.mode == 1) {
			Extractor extractor = new Extractor(fileActionForm.midlet);
			String source = fileActionForm.sourcePath;
			// The output folder is named after the archive: /e/a.zip gives /e/a/. The cut falls at
			// the first ".zip", so /e/a.zip.zip also gives /e/a/. A path with no ".zip" makes
			// indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
			String destination = source.substring(0, source.indexOf(".zip")) + "/";
			Extractor.extractArchive(extractor, source, destination);
		} else if (fileActionForm.mode == 2) {
			Extractor extractor = new Extractor(fileActionForm.midlet);
			// Mode 2 passes the stored folder path to a new Extractor's extract.
			extractor.extract(fileActionForm.folderPath);
		}	
	}
}
