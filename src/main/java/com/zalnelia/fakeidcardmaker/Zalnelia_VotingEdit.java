/*
 * Voter card form. Name and father name are typed, gender comes from two check boxes kept mutually
 * exclusive, the date from a date picker, and the photo is taken or picked and then cropped. Done
 * copies the texts into the public statics that Zalnelia_Voting_Final reads; these statics and
 * Zalnelia_Utils.bits outlive this activity. The photo flow runs in two result rounds: the camera
 * or gallery result starts Zalnelia_Image_crop, and the crop's result refreshes the image view.
 */
package com.zalnelia.fakeidcardmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Voter card form. Its values reach Zalnelia_Voting_Final through the public statics.
 */
public class Zalnelia_VotingEdit extends Activity {

    /**
     * Request codes for startActivityForResult. The PIP pair marks the camera or gallery result
     * and the BACK pair marks the crop that follows each, so all four must differ for
     * onActivityResult to tell the rounds apart.
     */
    public static final int RESULT_BACK_GALLERY = 4;
    public static final int RESULT_FROM_PIP_CAMERA = 5;
    public static final int RESULT_FROM_PIP_GALLERY = 6;
    public static final int RESULT_BACK_CAMERA = 8;
    /**
     * Starts as false, so the gender counts as not male unless male is tapped. Being static, the
     * last choice stays set for later forms in the same process.
     */
    public static boolean ismale = false;
    /**
     * st_name and st_father are written on done, and st_date only when a date is picked. If no
     * date is picked, st_date stays null or keeps an earlier value.
     */
    public static String st_name, st_father, st_date;
    ImageButton done, back;
    EditText name, father;
    TextView date;
    CheckBox male, female;
    Zalnelia_roundcorner img;
    /**
     * Captured once at creation, so the picker always opens on that day.
     */
    Calendar calendar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalnelia_voting_edit);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        calendar = Calendar.getInstance();
        img = findViewById(R.id.image);
        name = findViewById(R.id.name);
        father = findViewById(R.id.father);
        male = findViewById(R.id.male);
        female = findViewById(R.id.female);
        date = findViewById(R.id.date);
        done = findViewById(R.id.done);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                st_name = name.getText().toString();
                st_father = father.getText().toString();
                // trim makes input of only spaces count as blank. The name is checked first, so
                // when both fields are blank only the name toast shows.
                if (st_name.trim().equals("")) {
                    Toast.makeText(Zalnelia_VotingEdit.this, "Name is Required!", Toast.LENGTH_SHORT).show();
                } else if (st_father.trim().equals("")) {
                    Toast.makeText(Zalnelia_VotingEdit.this, "Father Name is Required!", Toast.LENGTH_SHORT).show();
                } else {
                    // The statics were assigned above, before validation, so they hold the typed
                    // texts even when a toast blocks the card.
                    startActivity(new Intent(Zalnelia_VotingEdit.this, Zalnelia_Voting_Final.class));
                }
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a CheckBox toggles it before this listener runs. Setting both states
                // here keeps exactly one box checked, so a second tap on male leaves it checked.
                ismale = true;
                female.setChecked(false);
                male.setChecked(true);
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ismale = false;
                male.setChecked(false);
                female.setChecked(true);
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Zalnelia_VotingEdit.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // A fresh Calendar is used so the field keeps the creation day as the
                        // picker's start. Months are zero-based: year 1985, month 9, day 2 formats
                        // as 02/10/1985.
                        Calendar picked = Calendar.getInstance();
                        picked.set(year, monthOfYear, dayOfMonth);
                        st_date = new SimpleDateFormat("dd/MM/yyyy").format(picked.getTime());
                        date.setText(st_date);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void selectPhoto() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Image From...!");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their label text, so a renamed label must be changed in
                // its comparison too.
                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to temp.jpg in the storage root, the same file
                    // Zalnelia_Image_crop decodes when the camera extra is cameraimage.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                    startActivityForResult(intent, RESULT_FROM_PIP_CAMERA);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, RESULT_FROM_PIP_GALLERY);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_FROM_PIP_CAMERA && resultCode == Activity.RESULT_OK) {
            // This branch does not need data because the picture is read from temp.jpg. Any
            // earlier gallery URI is cleared.
            Zalnelia_Utils.selectedImageUri = null;
            Intent intent = new Intent(this, Zalnelia_Image_crop.class);
            intent.putExtra("isFromMain", true);
            intent.putExtra("camera", "cameraimage");
            startActivityForResult(intent, RESULT_BACK_CAMERA);
        }
        if (requestCode == RESULT_FROM_PIP_GALLERY && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The content URI is turned into a file path through the DATA column, because the crop
            // screen decodes from a path.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            Zalnelia_Utils.pth = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
            Zalnelia_Utils.selectedImageUri = selectedImage;
            Intent intent = new Intent(this, Zalnelia_Image_crop.class);
            intent.putExtra("isFromMain", true);
            intent.putExtra("camera", "gallery");
            startActivityForResult(intent, RESULT_BACK_GALLERY);
        }
        // Both crop request codes share this step. A crop that ends with RESULT_CANCELED leaves
        // the previous image in place.
        if ((requestCode == RESULT_BACK_GALLERY || requestCode == RESULT_BACK_CAMERA)
                && resultCode == Activity.RESULT_OK && null != data) {
            img.setImageBitmap(Zalnelia_Utils.bits);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent il = new Intent(Zalnelia_VotingEdit.this, Zalnelia_MainActivity.class);
        il.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(il);
    }
}
