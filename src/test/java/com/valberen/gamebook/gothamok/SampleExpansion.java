package com.valberen.gamebook.gothamok;

import android.content.Context;
import android.graphics.Bitmap;

import com.valberen.gamebook.gothamok.expansion.ExpansionAPEZProvider;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

/**
 * The sample expansion file the store would deliver: getObbDir()/main.14.&lt;package&gt;.obb, a
 * stored zip of exactly the size the launcher expects, holding a placeholder for every path the code
 * asks ExpansionAPEZProvider for (each image one solid colour, sounds and videos a line of text),
 * padded with zeros (a sparse hole, so it is made fast). Also tells Robolectric, as host, what a
 * device has: external storage (without it getObbDir() is null), and for MediaPlayer a short
 * duration for those entries' content URIs (null for any other source).
 */
public final class SampleExpansion {

    static final long SIZE = 151019186L;
    static final String PADDING = "padding.bin";

    private static final String[] SOUNDS = {"achievement_guadagnato", "audio_ingranaggio_272",
            "batticuore", "button_book_libricino", "button_standard", "button_startyourjourney",
            "colpo_inferto_alieno_perde_punti", "colpo_subito_eroe_perdita_punti",
            "combat_dangerous_path_temporary_01", "evento_fobia", "guarigione_punti_fobia",
            "low_elabo_achievements", "low_elabo_activity_testo", "low_elabo_credits", "low_elabo_extra",
            "morte_avversario_fine_combattimento", "morte_eroe_fine_combattimento",
            "oggetto_raccolto_trovato", "perdita_punti", "selezione_oggetto", "sound_anim_symbol7",
            "suono_ingranaggio_prova3"};
    private static final String[] MINI_IMAGES = {"cella", "cervello", "cosa_chirurgo",
            "creatura_del_sottosuolo", "disco_chela_granchio", "disco_metallico_inciso",
            "fac_simil_zombie", "grotte_sotterranee", "guardiano", "incartamenti", "insetto",
            "invasione_psichica", "lancia_elettrificata", "pietra_azzurra_di_mnar", "porte", "scheletri",
            "spia_aliena", "tunnel", "volto_degli_gkar", "volto_kael"};
    private static final String[] IMAGES = {"one", "two", "four", "five", "six", "seven", "eight",
            "nine", "ten", "eleven", "nikamura"};
    private static final String[] OTHER_IMAGES = {"concept_compositing_4a_zoom",
            "concept_cover_2a_zoom", "concept_cover_icons_1a_zoom"};

    private SampleExpansion() {
    }

    /** Makes the sample expansion file and sets the media info for its entries; returns the file. */
    public static File make(Context context) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (String name : SOUNDS) {
            entries.put("sounds/" + name + ".mp3", text("sounds/" + name + ".mp3"));
        }
        for (String name : MINI_IMAGES) {
            entries.put("mini_images/" + name + ".png", image(name, Bitmap.CompressFormat.PNG));
        }
        for (String name : IMAGES) {
            entries.put("images/" + name + ".jpg", image(name, Bitmap.CompressFormat.JPEG));
        }
        for (String name : OTHER_IMAGES) {
            entries.put("other_images/" + name + ".jpg", image(name, Bitmap.CompressFormat.JPEG));
        }
        entries.put("gothamok.mp4", text("gothamok.mp4"));
        entries.put("gothamok_hd.mp4", text("gothamok_hd.mp4"));

        ByteBuffer local = ByteBuffer.allocate(1 << 20).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer central = ByteBuffer.allocate(1 << 16).order(ByteOrder.LITTLE_ENDIAN);
        Set<DataSource> media = new HashSet<>();
        for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
            CRC32 crc = new CRC32();
            crc.update(entry.getValue());
            header(local, central, entry.getKey(), entry.getValue().length, crc.getValue());
            local.put(entry.getValue());
            media.add(DataSource.toDataSource(ExpansionAPEZProvider.getContentUri(entry.getKey()).toString()));
        }
        // The padding entry's zeros fill the file up to SIZE: its data is left as a hole.
        int centralSize = central.position() + 46 + PADDING.length();
        long paddingSize = SIZE - local.position() - 30 - PADDING.length() - centralSize - 22;
        header(local, central, PADDING, paddingSize, zerosCrc(paddingSize));
        long centralOffset = local.position() + paddingSize;
        central.putInt(0x06054b50).putInt(0).putShort((short) (entries.size() + 1))
                .putShort((short) (entries.size() + 1)).putInt(centralSize).putInt((int) centralOffset)
                .putShort((short) 0);

        ShadowEnvironment.addExternalDir("external");
        File file = new File(context.getObbDir(), "main.14." + context.getPackageName() + ".obb");
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            f.setLength(0);
            f.write(local.array(), 0, local.position());
            f.seek(centralOffset);
            f.write(central.array(), 0, central.position());
        }
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> media.contains(source) ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null);
        return file;
    }

    /** A stored entry's local header and its central directory record. */
    private static void header(ByteBuffer local, ByteBuffer central, String name, long size, long crc) {
        byte[] bytes = name.getBytes(StandardCharsets.US_ASCII);
        int offset = local.position();
        local.putInt(0x04034b50).putShort((short) 10);
        central.putInt(0x02014b50).putShort((short) 10).putShort((short) 10);
        for (ByteBuffer b : new ByteBuffer[] {local, central}) {
            // flags, method (stored), time, date (1980-01-01), CRC, sizes, name length, extra length
            b.putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0x21)
                    .putInt((int) crc).putInt((int) size).putInt((int) size)
                    .putShort((short) bytes.length).putShort((short) 0);
        }
        central.putShort((short) 0).putShort((short) 0).putShort((short) 0).putInt(0).putInt(offset);
        local.put(bytes);
        central.put(bytes);
    }

    private static long zerosCrc(long size) {
        CRC32 crc = new CRC32();
        byte[] zeros = new byte[1 << 20];
        for (long left = size; left > 0; left -= zeros.length) {
            crc.update(zeros, 0, (int) Math.min(left, zeros.length));
        }
        return crc.getValue();
    }

    private static byte[] text(String name) {
        return ("Placeholder for " + name + "\n").getBytes(StandardCharsets.US_ASCII);
    }

    /** A small image of one colour, a different one for each name. */
    private static byte[] image(String name, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff000000 | (name.hashCode() & 0xffffff));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }
}
