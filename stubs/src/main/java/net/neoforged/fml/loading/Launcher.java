// Stand-in for NeoForge and JEI loading this mod (plain replacement of the host program; not the real loader).
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.Jei;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.locale.Language;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Loads the mods found on the class path as NeoForge and JEI do for single player: Mixin (started
 * by the agent), the mods' entry classes, their configs, the register events in the game's order,
 * setup, payloads, capabilities and screens, then JEI's plugins. {@link #main} prints what got
 * registered.
 */
public final class Launcher {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String JEI_PLUGIN = "Lmezz/jei/api/JeiPlugin;";
    private static Launcher loaded;

    private final List<ModContainer> mods = new ArrayList<>();
    private final Jei jei = new Jei();

    private Launcher() {
    }

    /** Loads the mods once; later calls return the same launcher. */
    public static synchronized Launcher load() {
        if (loaded == null) {
            loaded = new Launcher();
            loaded.start();
        }
        return loaded;
    }

    public Jei jei() {
        return jei;
    }

    /** The mixin configs that every mods.toml on the class path names. */
    static List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (URL toml : modsTomls()) {
            read(toml).<List<UnmodifiableConfig>>getOrElse("mixins", List.of())
                .forEach(mixin -> configs.add(mixin.get("config")));
        }
        return configs;
    }

    private void start() {
        // The game's own content exists before any mod loads.
        List.of(Blocks.AIR, Items.AIR, Fluids.EMPTY, RecipeType.CRAFTING);
        Language.load("minecraft");
        List<String> jeiPlugins = new ArrayList<>();
        for (URL toml : modsTomls()) {
            Map<String, List<String>> annotated = annotated(toml);
            List<String> entryClasses = annotated.getOrDefault(MOD, List.of());
            jeiPlugins.addAll(annotated.getOrDefault(JEI_PLUGIN, List.of()));
            for (UnmodifiableConfig info : read(toml).<List<UnmodifiableConfig>>get("mods")) {
                String modId = info.get("modId");
                ModContainer container = new ModContainer(modId, new EventBus());
                mods.add(container);
                Language.load(modId);
                for (String entryClass : entryClasses) {
                    construct(container, entryClass);
                }
            }
        }
        mods.forEach(mod -> mod.getConfigs().forEach(config -> loadConfig(config.spec(), Path.of("config", config.fileName()))));
        BuiltInRegistries.all().forEach(registry -> post(new RegisterEvent(registry)));
        post(new FMLCommonSetupEvent()).runEnqueuedWork();
        post(new RegisterPayloadHandlersEvent());
        post(new RegisterCapabilitiesEvent());
        post(new RegisterMenuScreensEvent());
        jei.load(jeiPlugins.stream().map(name -> (IModPlugin) newInstance(name)).toList());
    }

    private <T extends Event> T post(T event) {
        mods.forEach(mod -> mod.getEventBus().post(event));
        return event;
    }

    /** Constructs a mod's entry class when it belongs to the mod and to the client side. */
    private static void construct(ModContainer container, String className) {
        try {
            Class<?> type = Class.forName(className);
            Mod mod = type.getAnnotation(Mod.class);
            if (!mod.value().equals(container.getModId()) || !List.of(mod.dist()).contains(Dist.CLIENT)) {
                return;
            }
            Constructor<?> constructor = type.getConstructors()[0];
            // The first public constructor is used, and any parameter that is not the bus or the
            // container gets Dist.CLIENT whatever its type; NeoForge's loader instead fails on a
            // mod class without exactly one public constructor or with a parameter type it cannot
            // supply.
            Object[] arguments = Stream.of(constructor.getParameterTypes()).map(parameter ->
                parameter == IEventBus.class ? container.getEventBus() : parameter == ModContainer.class ? container : Dist.CLIENT).toArray();
            constructor.newInstance(arguments);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + className, e);
        }
    }

    private static Object newInstance(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + className, e);
        }
    }

    /** Reads a config file into its spec; a missing file or key leaves the defaults. */
    public static void loadConfig(ModConfigSpec spec, Path file) {
        // A missing file is not created here, unlike NeoForge, which writes one filled with the
        // defaults; the empty in-memory config makes every value read as its default.
        if (!Files.exists(file)) {
            spec.acceptConfig(Config.inMemory());
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            spec.acceptConfig(new TomlParser().parse(reader));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<URL> modsTomls() {
        try {
            return Collections.list(Launcher.class.getClassLoader().getResources(MODS_TOML));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Config read(URL toml) {
        try (InputStream in = toml.openStream()) {
            return new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The classes next to a mods.toml that carry a mod or JEI plugin annotation, by annotation,
     * found in one pass over the class files without loading them.
     */
    private static Map<String, List<String>> annotated(URL toml) {
        Map<String, List<String>> found = new HashMap<>();
        try {
            String url = toml.toString();
            Path root;
            FileSystem jar = null;
            if (url.startsWith("jar:")) {
                jar = FileSystems.newFileSystem(Path.of(new URL(url.substring(4, url.indexOf("!/"))).toURI()), Map.of());
                root = jar.getPath("/");
            } else {
                root = Path.of(toml.toURI()).getParent().getParent();
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    ClassReader reader = new ClassReader(Files.readAllBytes(file));
                    reader.accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            if (descriptor.equals(MOD) || descriptor.equals(JEI_PLUGIN)) {
                                found.computeIfAbsent(descriptor, key -> new ArrayList<>()).add(reader.getClassName().replace('/', '.'));
                            }
                            return null;
                        }
                    }, ClassReader.SKIP_CODE);
                }
            } finally {
                if (jar != null) {
                    jar.close();
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not scan the mod next to " + toml, e);
        }
        return found;
    }

    public static void main(String[] args) {
        Launcher launcher = load();
        print("items", ids(BuiltInRegistries.ITEM));
        print("blocks", ids(BuiltInRegistries.BLOCK));
        print("block entity types", ids(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        print("menus", ids(BuiltInRegistries.MENU));
        print("data components", ids(BuiltInRegistries.DATA_COMPONENT_TYPE));
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            print("creative tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + " (" + tab.getDisplayName().getString() + ")",
                tab.getDisplayItems().stream().map(stack -> stack.getItem().toString()).toList());
        }
        print("payloads", PayloadRegistrar.serverBound().keySet().stream().map(Object::toString).toList());
        print("Refined Storage storage types", RefinedStorageApi.INSTANCE.getStorageTypeRegistry().getIds().stream().map(Object::toString).toList());
        Player viewer = new Player(new ClientLevel());
        print("screens", MenuScreens.screens().keySet().stream().map(type -> type + " -> "
            + MenuScreens.create(type.create(0, viewer.getInventory()), viewer.getInventory(), Component.literal("")).getClass().getName()).toList());
        print("JEI ghost ingredient handlers", launcher.jei.ghostHandlers().entrySet().stream()
            .map(entry -> entry.getKey().getSimpleName() + " -> " + entry.getValue().getClass().getName()).toList());
        print("JEI recipe transfer handlers", launcher.jei.transferHandlers().stream().map(handler -> handler.getClass().getName()).toList());
    }

    private static List<String> ids(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> !id.getNamespace().equals("minecraft") && !id.getNamespace().equals("refinedstorage"))
            .map(Object::toString).toList();
    }

    private static void print(String what, List<String> entries) {
        System.out.println(what + " (" + entries.size() + "):");
        entries.forEach(entry -> System.out.println("  " + entry));
    }
}
