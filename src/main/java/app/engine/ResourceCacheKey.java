/*
 * Identifies a decoded resource by everything that shapes it, for use as a map key and as a disk
 * cache name. equals and hashCode use the same seven fields and leave out arrayPool, which only
 * supplies a buffer to updateDiskCacheKey. transformation may be null, but the other key fields
 * are dereferenced directly and must be set.
 */
package app.engine;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Objects;

/** Names a decoded, transformed resource in the disk cache: source, signature, size and more. */
public final class ResourceCacheKey implements Key {
  public final ArrayPool arrayPool;
  public final Key sourceKey;
  public final Key signature;
  public final int width;
  public final int height;
  public final Transformation<?> transformation;
  public final Class<?> decodedResourceClass;
  public final Options options;

  public ResourceCacheKey(ArrayPool arrayPool, Key sourceKey, Key signature, int width,
      int height, Transformation<?> transformation, Class<?> decodedResourceClass,
      Options options) {
    this.arrayPool = arrayPool;
    this.sourceKey = sourceKey;
    this.signature = signature;
    this.width = width;
    this.height = height;
    this.transformation = transformation;
    this.decodedResourceClass = decodedResourceClass;
    this.options = options;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ResourceCacheKey)) {
      return false;
    }
    ResourceCacheKey other = (ResourceCacheKey) o;
    return width == other.width
        && height == other.height
        && sourceKey.equals(other.sourceKey)
        && signature.equals(other.signature)
        && Objects.equals(transformation, other.transformation)
        && decodedResourceClass.equals(other.decodedResourceClass)
        && options.equals(other.options);
  }

  @Override
  public int hashCode() {
    return Objects.hash(sourceKey, signature, width, height, transformation,
        decodedResourceClass, options);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // The size goes in as 8 bytes taken from the array pool and handed back afterwards.
    byte[] size = arrayPool.getExact(8, byte[].class);
    // ByteBuffer is big-endian by default, so width 100 and height 50 give the bytes 00 00 00 64
    // 00 00 00 32.
    ByteBuffer.wrap(size).putInt(width).putInt(height);
    // The order of updates is part of the digest: changing it changes every key, so entries
    // written before are no longer found.
    sourceKey.updateDiskCacheKey(messageDigest);
    signature.updateDiskCacheKey(messageDigest);
    messageDigest.update(size);
    // A null transformation adds no bytes.
    if (transformation != null) {
      transformation.updateDiskCacheKey(messageDigest);
    }
    options.updateDiskCacheKey(messageDigest);
    // The class name goes in as bytes in Key's CHARSET, so the same source decoded to different
    // types gets different keys.
    messageDigest.update(decodedResourceClass.getName().getBytes(CHARSET));
    arrayPool.put(size);
  }
}
