package unnamed;

import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.exoplayer2.ui.R;

import java.util.Locale;

/** Constructs human readable text labels for audio or video {@link Format Formats}. */
public class TrackLabelFormatter implements TextFormatter {

  private final Resources resources;

  /**
   * Creates an instance that uses the provided {@link Resources} to construct human readable
   * strings.
   *
   * @param resources Resources used to construct the strings.
   */
  public TrackLabelFormatter(Resources resources) {
    this.resources = Checks2.checkNotNull2(resources);
  }

  /**
   * Returns a label for exoFormat.
   *
   * @param exoFormat The format of the audio or video track.
   * @return The label.
   */
  private String buildLabel(Format exoFormat) {
    // Language and role come first. Format.label is used only when both are empty, so a set label
    // never appears beside a language.
    String trackName;
    String languageLabel = getLanguageLabel(exoFormat);
    String roleLabel = getRoleLabel(exoFormat);
    trackName = joinLabels(languageLabel, roleLabel);
    if (TextUtils.isEmpty(trackName)) {
      trackName = getLabelText(exoFormat);
    }
    return trackName;
  }

  /**
   * Returns a label describing the number of channels in the specified {@code format}.
   *
   * @param exoFormat The format.
   * @return The channel count label, or an empty string if the channel count is unknown.
   */
  private String getChannelLabel(Format exoFormat) {
    // Unknown (-1) and non-positive counts give an empty label, which joinLabels then drops.
    if (exoFormat.channelCount == Format.NO_VALUE || exoFormat.channelCount < 1) {
      return "";
    }
    switch (exoFormat.channelCount) {
      case 1:
        return resources.getString(R.string.exo_track_mono);
      case 2:
        return resources.getString(R.string.exo_track_stereo);
      // Six channels is 5.1, and seven is labelled the same. Counts 3 to 5 and above 8 fall to the
      // generic surround label.
      case 6:
      case 7:
        return resources.getString(R.string.exo_track_surround_5_point_1);
      case 8:
        return resources.getString(R.string.exo_track_surround_7_point_1);
      default:
        return resources.getString(R.string.exo_track_surround);
    }
  }

  // Infers the track type: 2 for video, 1 for audio, -1 if unknown.
  private static int getTrackType(Format exoFormat) {
    // Order matters. The sample MIME type wins, then codec strings with video checked before
    // audio, then dimensions before channel count or sample rate.
    int trackType = MimeTypes.getTrackType(exoFormat.sampleMimeType);
    if (trackType != C.TRACK_TYPE_UNKNOWN) {
      return trackType;
    }
    if (MimeTypes.getVideoMediaMimeType(exoFormat.codecs) != null) {
      return C.TRACK_TYPE_VIDEO;
    }
    if (MimeTypes.getAudioMediaMimeType(exoFormat.codecs) != null) {
      return C.TRACK_TYPE_AUDIO;
    }
    if (exoFormat.width != Format.NO_VALUE || exoFormat.height != Format.NO_VALUE) {
      return C.TRACK_TYPE_VIDEO;
    }
    if (exoFormat.channelCount != Format.NO_VALUE || exoFormat.sampleRate != Format.NO_VALUE) {
      return C.TRACK_TYPE_AUDIO;
    }
    return C.TRACK_TYPE_UNKNOWN;
  }

  /**
   * Returns a label describing the language of the specified {@code format}.
   *
   * @param exoFormat The format.
   * @return The language label, or an empty string if no language is specified.
   */
  private String getLanguageLabel(Format exoFormat) {
    String language = exoFormat.language;
    // "und" is the undetermined-language code and gets no label.
    if (TextUtils.isEmpty(language) || "und".equals(language)) {
      return "";
    }

    Locale languageLocale = Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? Locale.forLanguageTag(language) : new Locale(language);
    Locale displayLocale = Util.getDefaultDisplayLocale();
    String languageName = languageLocale.getDisplayName(displayLocale);
    if (TextUtils.isEmpty(languageName)) {
      return "";
    }
    try {
      // Upper-cases the first code point rather than the first char, so a surrogate pair stays
      // intact; for example "español" becomes "Español".
      int firstCodePointLen = languageName.offsetByCodePoints(0, 1);
      return languageName.substring(0, firstCodePointLen).toUpperCase(displayLocale)
          + languageName.substring(firstCodePointLen);
    } catch (IndexOutOfBoundsException e) {
      return languageName;
    }
  }

  /**
   * Returns a label describing the bitrate of the specified {@code format}.
   *
   * @param exoFormat The format.
   * @return The bitrate label, or an empty string if the bitrate is unknown.
   */
  private String getBitrateLabel(Format exoFormat) {
    int bitrate = exoFormat.bitrate;
    if (bitrate == Format.NO_VALUE) {
      return "";
    }
    // Converts bits per second to megabits; for example 1,500,000 becomes 1.5f.
    float megabits = bitrate / 1e6f;
    return resources.getString(R.string.exo_track_bitrate, megabits);
  }

  /**
   * Returns a string describing the roles of the {@code format}.
   *
   * @param exoFormat The format.
   * @return The role string, may be empty.
   */
  private String getRoleLabel(Format exoFormat) {
    String roleLabel = "";
    // Role labels accumulate in a fixed order: alternate, supplementary, commentary, closed
    // captions.
    if ((exoFormat.roleFlags & C.ROLE_FLAG_ALTERNATE) != 0) {
      roleLabel = resources.getString(R.string.exo_track_role_alternate);
    }
    if ((exoFormat.roleFlags & C.ROLE_FLAG_SUPPLEMENTARY) != 0) {
      roleLabel = joinLabels(roleLabel, resources.getString(R.string.exo_track_role_supplementary));
    }
    if ((exoFormat.roleFlags & C.ROLE_FLAG_COMMENTARY) != 0) {
      roleLabel = joinLabels(roleLabel, resources.getString(R.string.exo_track_role_commentary));
    }
    // Either of the two flags adds the closed-captions label.
    if ((exoFormat.roleFlags & (C.ROLE_FLAG_CAPTION | C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND)) != 0) {
      roleLabel =
          joinLabels(roleLabel, resources.getString(R.string.exo_track_role_closed_captions));
    }
    return roleLabel;
  }

  /**
   * Skips empty entries and folds the rest pairwise through exo_item_list. For example ("English",
   * "", "Stereo") yields exo_item_list formatted with English and Stereo. A null entry would throw
   * on length().
   */
  private String joinLabels(String... labels) {
    String result = "";
    for (String label : labels) {
      if (label.length() > 0) {
        if (TextUtils.isEmpty(result)) {
          result = label;
        } else {
          result = resources.getString(R.string.exo_item_list, result, label);
        }
      }
    }
    return result;
  }

  /**
   * Returns a label taken from {@link Format#label}, or an empty string if not set.
   *
   * @param exoFormat The format.
   * @return The label, or an empty string if not set.
   */
  private String getLabelText(Format exoFormat) {
    if (TextUtils.isEmpty(exoFormat.label)) {
      return "";
    }

    return exoFormat.label;
  }

  /**
   * Returns a label describing the number of pixels in the specified {@code format}.
   *
   * @param exoFormat The format.
   * @return The pixel count label, or an empty string if the pixel count is unknown.
   */
  private String getResolutionLabel(Format exoFormat) {
    if (exoFormat.width == Format.NO_VALUE || exoFormat.height == Format.NO_VALUE) {
      return "";
    }
    return resources.getString(
        R.string.exo_track_resolution, exoFormat.width, exoFormat.height);
  }

  @Override
  public String format(Format exoFormat) {
    // Video labels leave out language. Audio labels add channels and bitrate to buildLabel, and
    // unknown types use buildLabel alone.
    int trackType = getTrackType(exoFormat);
    String trackName;
    if (trackType == C.TRACK_TYPE_VIDEO) {
      trackName = joinLabels(getRoleLabel(exoFormat), getResolutionLabel(exoFormat), getBitrateLabel(exoFormat));
    } else if (trackType == C.TRACK_TYPE_AUDIO) {
      trackName =
          joinLabels(
              buildLabel(exoFormat),
              getChannelLabel(exoFormat),
              getBitrateLabel(exoFormat));
    } else {
      trackName = buildLabel(exoFormat);
    }
    // Never returns empty; falls back to the unknown-track string.
    return trackName.length() == 0 ? resources.getString(R.string.exo_track_unknown) : trackName;
  }
}
