/*
 * Shows one letter as a scrollable vertical stack of views built at run time. The presenter first
 * clears the stack, then pushes the message header, parsed document views and attachments in the
 * order it reads them. The item id comes from the arguments in onCreate, where the fragment also
 * attaches to the presenter; every onStart asks for a load, so returning to the screen rebuilds
 * the content. An attachment helper is held from create to destroy and serves open and share
 * requests from the attachment list.
 */
package ua.belvavex.mdmaillite.ui.letter;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import app.exchange.model.ActImport;
import app.exchange.model.ActualExport;
import app.exchange.model.DocTestProtocol;
import app.exchange.model.EdAction;
import app.exchange.model.EdResponse;
import app.exchange.model.EdTextMessage;
import app.exchange.model.SwProcess;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Attachment;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.storage.AttachmentHelper;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;
import ua.belvavex.mdmaillite.ui.common.ActualExportView;
import ua.belvavex.mdmaillite.ui.common.ActualImportView;
import ua.belvavex.mdmaillite.ui.common.AttachmentView;
import ua.belvavex.mdmaillite.ui.common.EdActionView;
import ua.belvavex.mdmaillite.ui.common.EdErrorView;
import ua.belvavex.mdmaillite.ui.common.EdResponseView;
import ua.belvavex.mdmaillite.ui.common.EdTextMessageView;
import ua.belvavex.mdmaillite.ui.common.MessageView;
import ua.belvavex.mdmaillite.ui.common.SwProcView;
import ua.belvavex.mdmaillite.util.DialogUtils;
import ua.belvavex.mdmaillite.util.ViewUtils;

public class LetterFragment extends Fragment implements LetterView {
	/**
	 * Request codes checked in onRequestPermissionsResult: 1 retries opening the pending
	 * attachment and 2 retries sharing it.
	 */
	private static final int REQUEST_READ_EXTERNAL_STORAGE_PERMISSION = 1;
	private static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION = 2;

	private String itemId;
	private ProgressDialog progressDialog;
	private LinearLayout contentLayout;

	private MessageView messageView;
	/**
	 * Each add method replaces its field with the newest view, so with two documents of one kind
	 * only the last is kept here, while the content layout shows both.
	 */
	EdActionView actionView;
	EdResponseView responseView;
	EdErrorView errorView;
	EdTextMessageView textMessageView;
	ActualExportView exportView;
	ActualImportView importView;
	/**
	 * Uid of the shown message. It is null until showMessage runs, and the remove action does
	 * nothing while it is null.
	 */
	private Long letterId;

	SwProcView procView;
	/**
	 * The single attachment list for the current content; when it is null, the next attachment
	 * creates and adds a new list.
	 */
	AttachmentView attachmentView;

	private Attachment pendingAttachment;

	@Inject
	AttachmentHelper mFileProviderHelper;

	@Inject
	LetterPresenter mLetterPresenter;

	public static LetterFragment newInstance(String itemId) {
		final LetterFragment fragment = new LetterFragment();
		final Bundle args = new Bundle();
		// Same key that onCreate reads back into itemId.
		args.putString("item_id", itemId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		final ScrollView layout = new ScrollView(getContext());
		layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setClipToPadding(false);

		contentLayout = new LinearLayout(getContext());
		// The 8 dp bottom padding leaves a gap below the last view in the stack.
		contentLayout.setPadding(0, 0, 0, ViewUtils.dpToPx(8));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(contentLayout);
		// Without this, onCreateOptionsMenu is never called and the remove item does not appear.
		setHasOptionsMenu(true);

		return layout;
	}

	@Override
	public void onDestroy() {
		// Detaching cancels any running load. The release pairs with the acquire in onCreate.
		mLetterPresenter.detachView();
		mFileProviderHelper.release();
		showProgress(false);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Dropping the reference means the next addAttachmentView builds a new list instead of
		// appending to the one already on screen.
		attachmentView = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true even when letterId is null, so before a message has loaded the item is
		// consumed without effect.
		if (item.getItemId() == R.id.letter_remove) {
			if (letterId != null) mLetterPresenter.removeLetter(letterId);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// Hides the dialog while the screen is away. onStart starts a new load and shows it again.
		showProgress(false);
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A load runs on every start, not only the first; loadLetter clears the content first, so
		// views do not pile up.
		if (itemId != null) {
			mLetterPresenter.loadLetter(itemId);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseActivity) requireActivity()).getActivityComponent().injectLetterFragment(this);
		// Reads the key written by newInstance. Without arguments itemId stays null and onStart
		// never loads.
		if (getArguments() != null) itemId = getArguments().getString("item_id", null);
		mLetterPresenter.attachView(this);
		mFileProviderHelper.acquire();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
										   int[] grantResults) {
		boolean result = false;
		switch (requestCode) {
			case REQUEST_READ_EXTERNAL_STORAGE_PERMISSION:
				// An empty result array, as when the request is interrupted, counts as a denial.
				result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
				// On a grant the helper is acquired again and the pending attachment, if any, is
				// opened. A denial shows the same dialog for both request codes.
				if (result) {
					mFileProviderHelper.acquire();
					if (pendingAttachment != null)
						mFileProviderHelper.openAttachment(pendingAttachment);
				} else {
					DialogUtils.createTitledDialog(getActivity(), R.string.title_permissions, R.string.permission_not_accepted_write_file).show();
				}
				break;
			case REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION:
				result = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
				if (result) {
					mFileProviderHelper.acquire();
					if (pendingAttachment != null)
						mFileProviderHelper.shareAttachment(pendingAttachment);
				} else {
					DialogUtils.createTitledDialog(getActivity(), R.string.title_permissions, R.string.permission_not_accepted_write_file).show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.toolbar_letter, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void setMessageExpanded(boolean expanded) {
		// Requires showMessage to have run first, because messageView is created there.
		messageView.setExpandView(expanded);
	}

	@Override
	public void showMessage(Message2 message) {
		// Each call builds a new header view and appends it; the presenter calls clearContent
		// before each load, so one load shows one header.
		letterId = message.getUid();
		messageView = new MessageView(getContext());
		messageView.setValue(message);

		// Only the first recipient is shown. Its email also becomes the activity title, which
		// LetterActivity copies to the toolbar; with no recipients the title stays the app name.
		if (!message.getRecipients().isEmpty()) {
			messageView.setRecipient(message.getRecipients().get(0).getEmail());
			getActivity().setTitle(message.getRecipients().get(0).getEmail());
		}

		contentLayout.addView(messageView);
	}

	@Override
	public void addProcView(SwProcess value) {
		procView = new SwProcView(getContext());
		procView.setValues(value);
		contentLayout.addView(procView);
	}

	@Override
	public void addActionView(EdAction value) {
		actionView = new EdActionView(getContext());
		actionView.setValues(value);
		// Action, export and text message views also get the content layout as their anchor view;
		// the other kinds do not.
		actionView.setAnchorView(contentLayout);
		contentLayout.addView(actionView);
	}

	@Override
	public void addErrorView(DocTestProtocol value) {
		errorView = new EdErrorView(getContext());
		errorView.setValues(value);
		contentLayout.addView(errorView);
	}

	@Override
	public void addExportView(ActualExport value) {
		exportView = new ActualExportView(getContext());
		exportView.setValues(value);
		exportView.setAnchorView(contentLayout);
		contentLayout.addView(exportView);
	}

	@Override
	public void addImportView(ActImport value) {
		importView = new ActualImportView(getContext());
		importView.setValues(value);
		contentLayout.addView(importView);
	}

	@Override
	public void addTextMessageView(EdTextMessage value) {
		textMessageView = new EdTextMessageView(getContext());
		textMessageView.setValues(value);
		textMessageView.setAnchorView(contentLayout);
		contentLayout.addView(textMessageView);
	}

	@Override
	public void addResponseView(EdResponse value) {
		responseView = new EdResponseView(getContext());
		responseView.setValues(value);
		contentLayout.addView(responseView);
	}

	@Override
	public void addAttachmentView(Attachment value) {
		// The first attachment creates the list and fixes its place after the views added so far;
		// later attachments go into it. Example: a proc view followed by two images and a raw file
		// gives one list of three items below the proc view.
		if (attachmentView == null) {
			attachmentView = new AttachmentView(getContext());
			attachmentView.setClickListener(new AttachmentView.ClickListener() {
				@Override
				public void onOpen(Attachment attachment) {
					mFileProviderHelper.openAttachment(attachment);
				}

				@Override
				public void onShare(Attachment attachment) {
					mFileProviderHelper.shareAttachment(attachment);
				}
			});
			contentLayout.addView(attachmentView);
		}
		attachmentView.addAttachment(value);
	}

	@Override
	public void closeScreen() {
		// Goes through the activity's back handling, which finishes the screen after a delete.
		getActivity().onBackPressed();
	}

	@Override
	public void showLoadError() {
		DialogUtils.createErrorDialog(getContext(), R.string.message_load_error).show();
	}

	@Override
	public void clearContent() {
		// Also forgets the attachment list so the next load starts a new one.
		contentLayout.removeAllViews();
		attachmentView = null;
	}

	@Override
	public void showProgress(boolean show) {
		// The dialog is built once and reused while it is shown, and neither a touch nor back can
		// cancel it. Hiding drops the reference, so the next show builds a fresh dialog for the
		// current context.
		if (show) {
			if (progressDialog == null) {
				progressDialog = DialogUtils.createProgressDialog(getContext(), R.string.message_loading);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(false);
			}
			progressDialog.show();
		} else {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
