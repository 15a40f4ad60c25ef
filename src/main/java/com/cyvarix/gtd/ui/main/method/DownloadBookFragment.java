/*
 * Lets the user get a bundled book. Each button copies an epub or pdf asset into the app's
 * external downloads directory, then opens that copy in a viewer through a FileProvider content
 * URI. Before copying, checkStoragePermission gates the click on write-storage permission. A
 * refusal starts a runtime request the first time, and afterwards may show a dialog leading to the
 * app settings. A click that triggers a request copies nothing, so the user must tap again after
 * granting. onActivityCreated styles the toolbar through the binding that onCreateView set.
 */
package com.cyvarix.gtd.ui.main.method;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.MainActivity;

import app.settings.AppSettings;

import app.databinding.EpubPdfBindingBase;

import app.di.Injectable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.UiUtils;

import app.util.Logger;

import app.dialog.AlertDialogFragment;

public final class DownloadBookFragment extends Fragment
	implements Injectable
{
	public AppSettings appStorage;
	public MainActivity mainActivity;

	private EpubPdfBindingBase fragmentBinding;

	/**
	 * Records that this instance already made a runtime request. It starts false for each new
	 * fragment instance and is never reset.
	 */
	private boolean storagePermissionRequested;

	public DownloadBookFragment()
	{
		// Required empty public constructor
	}

	@Override public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		getMainActivity().setupToolbar(fragmentBinding.toolbar);
		fragmentBinding.toolbar.setTitle(R.string.download_book);
		fragmentBinding.appBar.setBackgroundColor(
			getAppStorage().isDarkTheme() ? ContextCompat.getColor(requireContext(), R.color.colorPrimary) : UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Stays empty when there is no context or no external files directory, which turns the
		// destination into a root path such as "/levelup_2016.epub".
		String downloadPath = "";
		Context context = getContext();
		if(context != null)
		{
			File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
			if(downloadDir != null)
			{
				downloadPath = downloadDir.getPath();
			}
		}

		fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_download_book, container, false);

		// The lambdas below need an effectively final copy to capture.
		String finalDownloadPath = downloadPath;
		fragmentBinding.epubButton.setOnClickListener(view -> {
			if(checkStoragePermission())
			{
				try
				{
					// openBookFile runs only after a successful copy, so a failed copy shows the
					// toast and opens nothing.
					copyAssetToFile("method/ru/books/levelup_2016.epub", finalDownloadPath + "/levelup_2016.epub");
				}
				catch(IOException e)
				{
					e.printStackTrace();
					Toast.makeText(requireContext(), "Could not open the book", Toast.LENGTH_LONG).show();
				}
			}
		});
		fragmentBinding.pdfButton.setOnClickListener(view -> {
			if(checkStoragePermission())
			{
				try
				{
					copyAssetToFile("method/ru/books/levelup_2016.pdf", finalDownloadPath + "/levelup_2016.pdf");
				}
				catch(IOException e)
				{
					e.printStackTrace();
					Toast.makeText(requireContext(), "Could not open the book", Toast.LENGTH_LONG).show();
				}
			}
		});

		return fragmentBinding.getRoot();
	}

	/**
	 * Streams the asset in 1024-byte chunks until read returns -1 at the end. Any existing file at
	 * the destination is overwritten. Try-with-resources closes both streams before openBookFile
	 * runs, so the viewer gets the complete file.
	 */
	private void copyAssetToFile(String assetFilePath, String destinationFilePath) throws IOException
	{
		try(InputStream input = requireContext().getApplicationContext().getAssets().open(assetFilePath);
			OutputStream output = new FileOutputStream(destinationFilePath))
		{
			byte[] buffer = new byte[1024];
			int length;
			while((length = input.read(buffer)) > 0)
			{
				output.write(buffer, 0, length);
			}
		}

		openBookFile(destinationFilePath);
	}

	/**
	 * Returns true only below API 23 or when the permission is already held. Otherwise it returns
	 * false and either shows the settings dialog or starts a runtime request, never both.
	 */
	private boolean checkStoragePermission()
	{
		boolean result = true;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if(ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
			{
				Logger.log("Permission is granted");
			}
			else
			{
				Logger.log("Permission is revoked");
				result = false;

				// After a request was made and no rationale is needed, the user is sent to the app
				// settings page through a dialog instead of a runtime request.
				if(storagePermissionRequested && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
					AlertDialogFragment fragment = AlertDialogFragment.Companion.newInstance(null, getString(R.string.permission_rejected_forever));
					fragment.setCancelable(true);
					fragment.setPositiveTextRes(R.string.give_permissions);
					fragment.setNegativeTextRes(R.string.cancel);
					fragment.setListener(new AlertDialogFragment.AlertDialogListener()
					{
						@Override public void onPositiveClick()
						{
							Intent myIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package",
								requireContext().getApplicationContext().getPackageName(),
								null
							);
							// Opens this app's page in system settings, addressed by a package:
							// URI built from the application package name.
							startActivityForResult(myIntent.setData(uri), 2);
						}

						@Override public void onNegativeClick()
						{
							// nothing
						}
					});
					fragment.showIn(getMainActivity().getSupportFragmentManager());
				}
				else
				{
					// The flag is set before requesting, so a later refused click goes to the
					// dialog branch once no rationale is due.
					storagePermissionRequested = true;
					ActivityCompat.requestPermissions(requireActivity(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
				}
			}
		}
		else
		{
			//permission is automatically granted on sdk<23 upon installation
			Logger.log("Permission is granted");
		}

		return result;
	}

	/**
	 * Ignores the request code and the result arrays and re-checks the permission directly; on a
	 * grant nothing happens until a button is tapped again.
	 */
	@Override public void onRequestPermissionsResult(int requestCode,
		String[] permissions,
		int[] grantResults)
	{
		if(ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			Toast.makeText(requireContext(), "No perm", Toast.LENGTH_LONG).show();
		}
	}

	private void openBookFile(String filePath)
	{
		File bookFile = new File(filePath);
		// The authority is the package name plus ".fileprovider", and it must match a FileProvider
		// declared in the manifest whose paths cover this directory. Otherwise getUriForFile
		// throws IllegalArgumentException, which nothing here catches.
		Uri path = FileProvider.getUriForFile(requireContext(),
			requireContext().getApplicationContext().getPackageName() + ".fileprovider",
			bookFile
		);

		Intent goToLesson = new Intent(Intent.ACTION_VIEW);
		// Any path not ending in ".pdf" is typed as epub.
		goToLesson.setDataAndType(path, filePath.endsWith(".pdf") ? "application/pdf" : "application/epub+zip");
		// setFlags replaces all earlier flags before the read grant is added, so the viewer can
		// read the content URI and stays out of the history stack.
		goToLesson.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		goToLesson.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try
		{
			startActivity(goToLesson);
		}
		catch(ActivityNotFoundException e)
		{
			Toast.makeText(requireContext(), "No app found to open the book", Toast.LENGTH_LONG).show();
		}
	}

	public AppSettings getAppStorage() { return appStorage; }
	public MainActivity getMainActivity() { return mainActivity; }
}
