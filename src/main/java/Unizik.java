import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The main MIDlet class that acts as the entry point to the application.
 * It handles screen transitions and initialization of UI components.
 */
public class Unizik extends MIDlet implements CommandListener {
    // Display instance for managing the screens
    public Display display;
    
    // UI components for PUTME section
    private String[] putmeOptions = {"Check PUTME Result"};  // Single option
    private List putmeList;                                  // Menu list for PUTME
    private Command putmeBackCommand;                        // Back navigation for PUTME list
    private TextField putmeRegNoField;                       // Input field for registration number
    private Command backCommand;                             // Back command for the PUTME form and result
    private Command checkCommand;                            // Command to check results
    private Form putmeCheckForm = new Form("Check PUTME Result"); // Form for entering the PUTME registration number
    private Image userIcon;                                  // General user icon
    private Image pumeIcon;                                  // Specific icon for PUTME
    
    // UI components for Admission section
    private String[] admissionOptions = {"Regular Undergraduate"}; // Admission type options
    private List admissionList;                                    // Menu list for Admission
    private Command admissionListBackCommand;                      // Back navigation for Admission list
    private TextField admissionRegNoField;                         // Input field for admission reg number
    private Command admissionFormBackCommand;                      // Back command for admission form
    private Command admissionCheckCommand;                         // Check command for admission
    private Form admissionCheckForm = new Form("Check Regular Undergraduate Result"); // Form for entering the admission registration number
    
    // Background processing components
    private LoadingCanvas loader;        // Loading screen shown while a result is fetched
    private FormFetcher putmeFetcher;    // Background form data fetcher
    private ListFetcher admissionFetcher; // Background list data fetcher
    private String regNo;                // Currently entered registration number
    
    /**
     * Constructor that initializes all UI components and resources.
     * This sets up the entire application structure without displaying anything.
     */
    public Unizik() {
        // Get display reference
        display = Display.getDisplay(this);
        
        // Load icons from application resources
        try {
            userIcon = Image.createImage("/user.png");
            pumeIcon = Image.createImage("/pume2.png");
        } catch (Exception e1) {
            // Image loading failures are only logged, so userIcon or pumeIcon can stay null and
            // the lists are then built with a null image entry.
            System.out.println(e1.getMessage());
        }
        
        // Initialize PUTME section UI components
        // Create text field for registration number (15 characters max)
        putmeRegNoField = new TextField("Registration No:", "", 15, TextField.ANY);
        // Create standard navigation commands
        backCommand = new Command("Go Back", Command.BACK, 1);
        // OK priority 0 ranks Check ahead of Go Back (priority 1), so devices that place one
        // command on a soft key favour Check.
        checkCommand = new Command("Check", Command.OK, 0);
        // Set up the input form with registration field
        putmeCheckForm.append(putmeRegNoField);
        putmeCheckForm.addCommand(checkCommand);
        putmeCheckForm.addCommand(backCommand);
        // One listener handles every screen, so commandAction tells commands apart by identity,
        // not by label or type.
        putmeCheckForm.setCommandListener(this);
        
        // Initialize Admission section UI components (similar to PUTME)
        admissionRegNoField = new TextField("Registration No:", "", 15, TextField.ANY);
        // This is a separate Command instance from backCommand even though the label matches;
        // commandAction relies on identity to route Back to the admission list rather than the
        // PUTME list.
        admissionFormBackCommand = new Command("Go Back", Command.BACK, 1);
        admissionCheckCommand = new Command("Check", Command.OK, 0);
        admissionCheckForm.append(admissionRegNoField);
        admissionCheckForm.addCommand(admissionCheckCommand);
        admissionCheckForm.addCommand(admissionFormBackCommand);
        admissionCheckForm.setCommandListener(this);
    }
    
    /**
     * Called when the application starts. Shows the initial splash screen.
     */
    public void startApp() {
        // Display will be handled by the splash canvas
        display.setCurrent(new SplashCanvas(this));
    }
    
    /**
     * Displays the main menu of the application.
     * This method switches to the MenuCanvas for the main menu.
     */
    public final void showMenu() {
        MenuCanvas menu = new MenuCanvas(this);
        Display.getDisplay(this).setCurrent(menu);
    }
    
    /**
     * Shows the loading screen while fetching data.
     */
    private void showLoading() {
        // A new loader is created per check and replaces the screen; nothing here dismisses it, so
        // the fetcher must move the display on when it finishes.
        loader = new LoadingCanvas();
        display.setCurrent(loader);
    }
    
    /**
     * Starts a fetcher once the loader that showLoading asked for is on screen, so that a quick
     * reply, such as an alert, is not covered by the loader afterwards.
     */
    private void startFetch(final Thread fetcher) {
        display.callSerially(new Runnable() {
            public void run() {
                fetcher.start();
            }
        });
    }
    
    /**
     * Displays the PUTME menu options list.
     * Users can choose to check their PUTME results from this list.
     */
    public final void showPutmeList() {
        // List takes a parallel image array, one entry per option, so its length must track
        // putmeOptions.
        Image[] putmeImgs = new Image[1];
        putmeImgs[0] = pumeIcon;
        
        // Create back command and list
        putmeBackCommand = new Command("Back", Command.BACK, 1);
        putmeList = new List("PUTME", List.IMPLICIT, putmeOptions, putmeImgs);
        putmeList.addCommand(putmeBackCommand);
        putmeList.setCommandListener(this);
        
        display.setCurrent(putmeList);
    }
    
    /**
     * Shows the result of a PUTME query or an error message.
     * Parses pipe-delimited data from the server response.
     * 
     * @param data Raw data from the server or "0" for failure
     * @param title Title to display on the result form
     */
    public final void showPutmeResult(String data, String title) {
        // The literal "0" marks a rejected registration number; any other text, even empty, is
        // shown as a result. A null data throws here.
        if (data.equals("0")) {
            // Invalid credentials - show error alert
            Alert invalidAlert = new Alert("Login Incorrect", "Invalid credentials. Please try again", null, AlertType.ERROR);
            invalidAlert.setTimeout(Alert.FOREVER);
            // After the alert is dismissed, the user returns to the entry form with the typed
            // number still in place.
            display.setCurrent(invalidAlert, putmeCheckForm);
        } else {
            // Parse and display the result data
            Form resultForm = new Form(title);
            // Split the pipe-delimited data
            String[] parsedData = StringSplitter.splitTokens(data, "|");
            for (int i = 0; i < parsedData.length; i++) {
                resultForm.append(new StringItem("", parsedData[i] + "\n"));
            }
            
            // The shared backCommand leads back to the PUTME list via commandAction, so the result
            // screen and the entry form share one path.
            resultForm.addCommand(backCommand);
            resultForm.setCommandListener(this);
            display.setCurrent(resultForm);
        }
    }
    
    /**
     * Displays the list of admission options.
     */
    public final void showAdmissionList() {
        // This list uses the general user icon, which may be null if loading failed in the
        // constructor.
        Image[] admissionImg = new Image[1];
        admissionImg[0] = userIcon;
        
        // Create back command and list
        admissionListBackCommand = new Command("Back", Command.BACK, 1);
        admissionList = new List("Admission", List.IMPLICIT, admissionOptions, admissionImg);
        admissionList.addCommand(admissionListBackCommand);
        admissionList.setCommandListener(this);
        
        display.setCurrent(admissionList);
    }
    
    /**
     * Shows a network error message to the user.
     * 
     * @param current The current form to return to after showing the error
     */
    public final void showNetworkErrorForm(Form current) {
        Alert networkProblem = new Alert("Error", "Network problem! Try again", null, null);
        networkProblem.setTimeout(Alert.FOREVER);
        // The alert stays until dismissed, then returns to the given form so the user can retry.
        display.setCurrent(networkProblem, current);
    }
    
    /**
     * Shows the result of an admission query or an error message.
     * Parses pipe-delimited data from the server response.
     * 
     * @param data Raw data from the server or "0" for failure
     * @param title Title to display on the result form
     */
    public final void showAdmissionResult(String data, String title) {
        if (data.equals("0")) {
            // Invalid credentials - show error alert
            Alert invalidAlert = new Alert("Login Incorrect", "Invalid credentials. Please try again", null, AlertType.ERROR);
            invalidAlert.setTimeout(Alert.FOREVER);
            // On rejection this returns to the admission list, not the entry form, so the user
            // must reopen the form and retype.
            display.setCurrent(invalidAlert, admissionList);
        } else {
            // Parse and display the result data
            Form resultForm = new Form(title);
            // Split the pipe-delimited data
            String[] parsedData = StringSplitter.splitTokens(data, "|");
            for (int i = 0; i < parsedData.length; i++) {
                resultForm.append(new StringItem("", parsedData[i] + "\n"));
            }
            
            // Reusing admissionFormBackCommand makes Back on the result screen lead to the
            // admission list.
            resultForm.addCommand(admissionFormBackCommand);
            resultForm.setCommandListener(this);
            display.setCurrent(resultForm);
        }
    }
    
    /**
     * Shows a network error message to the user.
     * 
     * @param current The current list to return to after showing the error
     */
    public final void showNetworkErrorList(List current) {
        Alert networkProblem = new Alert("Error", "Network problem! Try again", null, null);
        networkProblem.setTimeout(Alert.FOREVER);
        // This overload exists because setCurrent's next argument is a Displayable, and the
        // admission flow returns to a List.
        display.setCurrent(networkProblem, current);
    }
    
    /**
     * Called when the application is paused (e.g., when a call comes in).
     * We don't need to do anything special here for this app.
     */
    public void pauseApp() {
        // No special handling needed
    }
    
    /**
     * Called when the application is about to be terminated.
     * We don't need to do anything special here for this app.
     * 
     * @param unconditional Whether this is an unconditional termination
     */
    public void destroyApp(boolean unconditional) {
        // No special cleanup needed
    }
    
    /**
     * Handles all commands from various UI components.
     * This serves as a central command handler for the entire application.
     * 
     * @param c The command that was triggered
     * @param d The displayable that generated the command
     */
    public void commandAction(Command c, Displayable d) {
        // Handle back from PUTME list to main menu
        if (c == putmeBackCommand) {
            // Command checks come before the Displayable checks, so a Back on a list never falls
            // into the selection branches below.
            showMenu();
            
        // Handle back from admission list to main menu
        } else if (c == admissionListBackCommand) {
            showMenu();
            
        // Handle back from PUTME form to PUTME list
        } else if (c == backCommand) {
            showPutmeList();
            
        // Handle PUTME check command - fetch results from server
        } else if (c == checkCommand) {
            // Get the registration number from the input field
            regNo = putmeRegNoField.getString();
            
            // Show loading screen
            showLoading();
            
            // Build the request URL with the registration number
            String url = "http://results.example/ekwenti/test.php?regnum=" + regNo;
            
            // Start background fetcher
            putmeFetcher = new FormFetcher(this, url, "PUTME Result", putmeCheckForm);
            // The fetch runs on its own thread so the UI thread is not blocked; the loader stays
            // on screen meanwhile.
            startFetch(putmeFetcher);
            
        // Handle back from admission form to admission list
        } else if (c == admissionFormBackCommand) {
            showAdmissionList();
            
        // Handle admission check command - fetch results from server
        } else if (c == admissionCheckCommand) {
            // Get the registration number from the input field
            regNo = admissionRegNoField.getString();
            
            // Show loading screen
            showLoading();
            
            // Build the request URL with the registration number
            String url = "http://results.example/ekwenti/test1.php?q=1&regnum=" + regNo;
            
            // Start background fetcher
            admissionFetcher = new ListFetcher(this, url, "Undergraduate Regular Result", admissionList);
            startFetch(admissionFetcher);
            
        // Handle selection from PUTME options list
        } else if (d == putmeList) {
            // Both lists are IMPLICIT, so a selection arrives here as List.SELECT_COMMAND with d
            // set to the list.
            int putmeNum = putmeList.getSelectedIndex();
            // Only index 0 exists; any other index is ignored.
            if (putmeNum == 0) {
                // Show PUTME input form
                display.setCurrent(putmeCheckForm);
            }
            
        // Handle selection from admission options list
        } else if (d == admissionList) {
            int admissionNum = admissionList.getSelectedIndex();
            if (admissionNum == 0) {
                // Show admission input form
                display.setCurrent(admissionCheckForm);
            }
        }
    }
}
