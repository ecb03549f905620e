package app.sensing;

import org.msgpack.core.MessagePacker;

public interface CollectorFactory3 extends PackerFactory {
    /**
     * Maps a MessagePacker value to a PackWriter collector.
     */
    PackWriter createCollector(MessagePacker value);

    default PackWriter create(MessagePacker packer) {
        return createCollector(packer);
    }
}
