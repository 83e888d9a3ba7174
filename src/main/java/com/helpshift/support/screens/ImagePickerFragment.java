/*
 * Screen that lets the user pick an image from the device and passes the result to an
 * ImagePickerController. checkPermissionAndPick first checks read access to external storage. From
 * Marshmallow on it asks at runtime; from KitKat until then it only checks the installed
 * permission. It then opens a gallery or content picker through the parent fragment. The picked
 * image returns via onActivityResult with request code 0 and is accepted only for a fixed list of
 * image MIME types. A progress indicator from SupportComponents is shown from resume until
 * destroy, and permission snackbars are dismissed on pause.
 */
package com.helpshift.support.screens;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.common.PermissionChecker;
import com.helpshift.support.PermissionResultListener;
import com.helpshift.support.ProgressListener;
import com.helpshift.support.SupportComponents;
import com.helpshift.support.contracts.ImagePickerHost;
import com.helpshift.support.controllers.ImagePickerController;
import com.helpshift.support.util.FragmentUtils;
import com.helpshift.support.util.ImageUtils;
import com.helpshift.support.util.PermissionHelper;
import com.helpshift.support.util.PermissionRequester;
import com.helpshift.support.util.ViewUtils;

import java.util.Arrays;
import java.util.HashSet;

public class ImagePickerFragment extends BaseFragment implements ImagePickerHost {
    private ProgressListener progressListener;
    private ImagePickerController controller;
    private View anchorView;
    private Snackbar permissionSnackbar;
    private Snackbar permissionDeniedSnackbar;

    public static ImagePickerFragment newInstance(Bundle args) {
        ImagePickerFragment fragment = new ImagePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs__image_picker_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        anchorView = view.findViewById(R.id.helpshift_image_picker_anchor);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        SupportComponents components = new SupportComponents(context);
        progressListener = components.progressListener;
        // The controller is created once per fragment instance and registered with the parent,
        // which must be a HostFragment. The progress listener is replaced on every attach.
        if (controller == null) {
            controller = new ImagePickerController(this, getChildManager(), getArguments(), components);
            ((HostFragment) getParentFragment()).addController(controller);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HostFragment parentFragment = (HostFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.onImagePickerCreated();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        controller.onResume();
        // Paired with the call in onDestroy, so the progress indicator stays visible from the
        // first resume until the fragment is destroyed.
        progressListener.setProgressVisible(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        progressListener.setProgressVisible(false);
    }

    @Override
    public HostFragment getParentCallback() {
        return (HostFragment) getParentFragment();
    }

    public ImagePickerController getController() {
        return controller;
    }

    @Override
    public void checkPermissionAndPick() {
        // Loading is set before any check and is not reset here when the method returns early for
        // a missing permission.
        progressListener.setLoading(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without READ_EXTERNAL_STORAGE, a rationale is shown and the request goes out
                // through the parent fragment with code 89. Picking continues in
                // onRequestPermissionsResult when code 89 is granted.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.showRationale(getContext(), anchorView);
                    permissionSnackbar = PermissionRequester.requestPermissions(getParentFragment(), new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 89, anchorView);
                    return;
                }
            } else if (!PermissionChecker.hasPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (!isDetached()) {
                    ViewUtils.showSnackbar(getView(), R.string.hs__kitkat_photo_picker_error_snackbar_text);
                }
                return;
            }
        }

        // Before KitKat no permission check is made at all.
        openImagePicker();
    }

    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Safety check to prevent the app from crashing in the case where no
        // Gallery app is installed on the user's device.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            // Started from the parent fragment with request code 0, the same code onActivityResult
            // checks for.
            getParentFragment().startActivityForResult(intent, 0);
        } else {
            // Fallback for when no app handles ACTION_PICK. On Honeycomb and later it also asks
            // for local content only. If this intent resolves nowhere either, nothing is opened.
            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getContentIntent.setType("image/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getContentIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            }
            if (getContentIntent.resolveActivity(getContext().getPackageManager()) != null) {
                getParentFragment().startActivityForResult(getContentIntent, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            final Activity activity = getActivity();
            Uri imageUri = data.getData();
            boolean validMimeType = true;
            // Check mime-type of the selected image
            String mimeType = activity.getContentResolver().getType(imageUri);
            String[] attachmentMimeTypes = { "image/jpeg", "image/png", "image/gif", "image/x-png", "image/x-citrix-pjpeg", "image/x-citrix-gif", "image/pjpeg"};
            HashSet<String> mimeTypeSet = new HashSet<>(Arrays.asList(attachmentMimeTypes));

            // ContentResolver.getType can return null, which is not in the set and so counts as
            // invalid. Example: image/png passes, while image/webp shows a snackbar on the decor
            // view and nothing is attached.
            if (!mimeTypeSet.contains(mimeType)) {
                validMimeType = false;
                ViewUtils.showSnackbar(activity.getWindow().getDecorView(), R.string.hs__screenshot_invalid_mime_type);
            }
            if (validMimeType) {
                controller.attachImage(ImageUtils.extractImage(getActivity(), data));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 89) {
            // Counts as granted only when exactly one result came back and it is
            // PERMISSION_GRANTED. An empty result, as from an interrupted request, falls to the
            // denied branch.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            } else {
                // Its action opens app settings so the user can grant access by hand.
                permissionDeniedSnackbar = Snackbar.make(anchorView, R.string.hs__photo_picker_storage_permission_is_not_granted, Snackbar.LENGTH_SHORT);
                permissionDeniedSnackbar.setAction(R.string.hs__gif_preview_setting_button, new PermissionRetryListener(this));
                permissionDeniedSnackbar.show();
            }
        } else if (requestCode == 90) {
            // Code 90 is not handled here. It goes to whatever child PermissionResultListener
            // FragmentUtils finds, and is dropped if there is none.
            PermissionResultListener listener = FragmentUtils.findPermissionListener(getChildManager());
            if (listener != null) {
                listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both snackbars are dismissed on pause, so none stays on screen after the fragment leaves
        // the foreground.
        if (permissionSnackbar != null && permissionSnackbar.isShown()) {
            permissionSnackbar.dismiss();
        }

        if (permissionDeniedSnackbar != null && permissionDeniedSnackbar.isShown()) {
            permissionDeniedSnackbar.dismiss();
        }
    }
}
