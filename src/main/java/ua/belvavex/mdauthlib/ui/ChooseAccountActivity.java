/*
 * Flow activity that inherits theme setup and progress cleanup unchanged.
 */
package ua.belvavex.mdauthlib.ui;

public class ChooseAccountActivity extends BaseFlowActivity {
}
