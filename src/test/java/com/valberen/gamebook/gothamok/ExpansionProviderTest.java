/*
 * Builds the sample expansion file with SampleExpansion.make, then reads two of its entries
 * through the content resolver using ExpansionAPEZProvider's content URIs. The sound entry's bytes
 * must be a fixed ASCII text, and the image entry must decode as a bitmap 16 pixels wide.
 */
package com.valberen.gamebook.gothamok;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;

import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ExpansionProviderTest {

    @Test
    public void providerServesTheExpansionFilesEntries() throws Exception {
        SampleExpansion.make(RuntimeEnvironment.getApplication());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (InputStream in = resolver.openInputStream(ExpansionAPEZProvider.getContentUri("sounds/batticuore.mp3"))) {
            assertEquals("Placeholder for sounds/batticuore.mp3\n", new String(in.readAllBytes(), "US-ASCII"));
        }
        try (InputStream in = resolver.openInputStream(ExpansionAPEZProvider.getContentUri("images/one.jpg"))) {
            assertEquals(16, BitmapFactory.decodeStream(in).getWidth());
        }
    }
}
