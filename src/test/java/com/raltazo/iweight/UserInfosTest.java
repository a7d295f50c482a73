/*
 * Writes a UserInfos into a Parcel, rewinds it and reads a copy through CREATOR, then compares
 * toString output plus the fields toString leaves out. One test has no photo and one has a small
 * bitmap, to check that both the null and the pixel paths survive.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Parcel;

import com.raltazo.iweight.entity.UserInfos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfosTest {

    private static UserInfos roundTrip(UserInfos user) {
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        // Reading starts at the current position, so without rewinding the copy would be read from
        // the end of the data.
        parcel.setDataPosition(0);
        UserInfos copy = UserInfos.CREATOR.createFromParcel(parcel);
        // The copy is fully built before the parcel is released.
        parcel.recycle();
        return copy;
    }

    private static UserInfos sample(Bitmap photo) {
        UserInfos user = new UserInfos(3, "Anna", 2, 36, "1990-05-20", photo, 165, 60.5f, 22.2f, 1, 1, "chart",
                "anna@example.com", "1", 55, 1, 0, 27.5f, 20.1f, 6, 28, 1350, 2.3f, 52, 32, 152, 2, 500,
                "2026-12-01", "08:30");
        user.setRole(1);
        user.setDisWeight(133.4f);
        return user;
    }

    @Test
    public void everyFieldSurvivesTheParcel() {
        UserInfos user = sample(null);
        UserInfos copy = roundTrip(user);
        // toString prints every field but the photo and role, raw.
        assertEquals(user.toString(), copy.toString());
        assertEquals(1, copy.getRole());
        // A null photo must come back as null, not as an empty bitmap.
        assertNull(copy.getHeadion());
        assertEquals(15.2f, copy.getPp(), 0.001f);
    }

    @Test
    public void thePhotoSurvivesTheParcel() {
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF336699);
        UserInfos copy = roundTrip(sample(photo));
        assertEquals(4, copy.getHeadion().getWidth());
        // Reading one pixel checks that the pixel data survives, not only the size.
        assertEquals(0xFF336699, copy.getHeadion().getPixel(2, 1));
        // Compared with a photo-free sample, since toString ignores the photo and the other fields
        // must still match.
        assertEquals(sample(null).toString(), copy.toString());
        assertTrue(copy.getRole() == 1);
    }
}
