package app.sensing;

import org.msgpack.core.MessagePacker;

/**
 * Makes the writer of an upload chunk for a packer (CollectorFactory3).
 */
public interface PackerFactory {
    PackWriter create(MessagePacker packer);
}
