// Stand-in for Paper's server: loads the plug-in as Paper does and turns typed lines into what a player does.
package com.zendavex.standin;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.plugin.bootstrap.BootstrapContext;
import io.papermc.paper.plugin.bootstrap.PluginBootstrap;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.registry.TypedKey;
import io.papermc.paper.registry.data.EnchantmentRegistryEntry;
import io.papermc.paper.registry.event.RegistryComposeEvent;
import io.papermc.paper.registry.event.RegistryEvents;
import io.papermc.paper.registry.tag.TagKey;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.logger.slf4j.ComponentLogger;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Registry;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class StandInServer implements Server, PluginManager, BukkitScheduler, RegistryAccess {

    private record Registration(EventPriority priority, boolean ignoreCancelled, Listener listener, Method method) { }

    private record Task(long start, long period, Runnable task) { }

    /** The components are named as BootstrapContext's getters, which they implement. */
    private record Context(Path getDataDirectory, ComponentLogger getLogger, LifecycleEventManager getLifecycleManager)
            implements BootstrapContext { }

    private final Path folder;
    private final PrintStream out;
    private final StringBuilder output = new StringBuilder();
    private final LifecycleEventManager lifecycle = new LifecycleEventManager();
    private final Map<TypedKey<?>, Enchantment> enchantments = new LinkedHashMap<>();
    private final Map<TypedKey<?>, List<TagKey<?>>> tags = new HashMap<>();
    private final List<Registration> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, BasicCommand> commands = new HashMap<>();
    /**
     * Dropping an item into this world only prints it; unlike Paper, no item entity is spawned.
     */
    private final World world = (location, item) -> print("[world] dropped " + describe(item));
    private final Location spawn = new Location(world, 0, 64, 0);
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            print("[to console] " + plain(message));
        }
    };
    private ClassLoader loader;
    private String name;
    private String main;
    private File dataFolder;
    private JavaPlugin plugin;
    private StandInPlayer player;
    private long tick;

    public StandInServer(Path folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: java -jar paper-standin-1.0-server.jar <plug-in jar> [player]");
            System.exit(2);
        }
        StandInServer server = new StandInServer(Path.of("").toAbsolutePath(), System.out);
        server.bootstrap(new URLClassLoader(new URL[] {Path.of(args[0]).toUri().toURL()}, StandInServer.class.getClassLoader()));
        server.enable(args.length > 1 ? args[1] : "Steve");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                server.type(line);
            } catch (RuntimeException e) {
                server.print("[server] error: " + e);
            }
        }
        server.stop();
    }

    /** Paper's first phase: paper-plugin.yml, the bootstrapper, then the registries from its handlers. */
    public void bootstrap(ClassLoader loader) throws Exception {
        Bukkit.setServer(this);
        Logger root = Logger.getLogger("");
        for (java.util.logging.Handler handler : root.getHandlers()) root.removeHandler(handler);
        root.addHandler(new java.util.logging.Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLoggerName() + "] "
                        + (record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ") + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });

        this.loader = loader;
        YamlConfiguration description;
        try (InputStream in = loader.getResourceAsStream("paper-plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("The plug-in has no paper-plugin.yml");
            description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        name = description.getString("name");
        main = description.getString("main");
        dataFolder = folder.resolve("plugins").resolve(name).toFile();

        String bootstrapper = description.getString("bootstrapper");
        if (bootstrapper != null) {
            ComponentLogger logger = ComponentLogger.logger(name);
            PluginBootstrap instance = (PluginBootstrap) loader.loadClass(bootstrapper).getDeclaredConstructor().newInstance();
            instance.bootstrap(new Context(dataFolder.toPath(), logger, lifecycle));
        }
        lifecycle.fire(RegistryEvents.ENCHANTMENT.compose(), new RegistryComposeEvent<>((key, value) -> {
            EnchantmentRegistryEntry.Builder builder = new EnchantmentRegistryEntry.Builder();
            value.accept(builder);
            enchantments.put(key, new Enchantment(key.key(), builder));
        }));
        lifecycle.fire(LifecycleEvents.TAGS.postFlatten(RegistryKey.ENCHANTMENT), new ReloadableRegistrarEvent<>((tag, keys) ->
                keys.forEach(key -> tags.computeIfAbsent(key, k -> new ArrayList<>()).add(tag))));
        enchantments.forEach((key, enchantment) -> print("[server] enchantment " + enchantment + ", tags: "
                + tags.getOrDefault(key, List.of()).stream().map(Object::toString).collect(Collectors.joining(", "))));
    }

    /** Paper's second phase: creates the main class, enables it and registers its commands; then the player joins. */
    public void enable(String playerName) throws Exception {
        player = new StandInPlayer(this, playerName, spawn);
        plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
        plugin.init(this, name, dataFolder, lifecycle);
        plugin.onEnable();
        lifecycle.fire(LifecycleEvents.COMMANDS, new ReloadableRegistrarEvent<>((label, text, aliases, command) -> {
            commands.put(label, command);
            aliases.forEach(alias -> commands.put(alias, command));
        }));
        print("[server] " + playerName + " joined");
    }

    public void stop() {
        // Tasks stop before onDisable, but listeners stay registered and commands stay mapped,
        // unlike Paper, which unregisters a disabled plug-in's listeners.
        tasks.clear();
        plugin.onDisable();
        print("[server] stopped");
    }

    /** One typed line, as the README lists them. */
    public void type(String line) {
        if (line.isBlank()) return;
        print("> " + line.trim());
        String[] words = line.trim().split("\\s+");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        switch (words[0]) {
            case "op", "deop" -> player.op = words[0].equals("op");
            case "hold" -> hold(args);
            case "kill", "die" -> death(words[0].equals("kill") ? player : null, args);
            // The damage event carries only the two entities; no damage is applied and the mob
            // never dies, unlike a real hit.
            case "hit" -> callEvent(new EntityDamageByEntityEvent(player, mob(args, null, new ArrayList<>())));
            case "click" -> player.click(Integer.parseInt(args[0]));
            case "tick" -> tick(Long.parseLong(args[0]));
            case "console" -> dispatch(console, args);
            default -> {
                if (words[0].startsWith("/")) {
                    words[0] = words[0].substring(1);
                    dispatch(player, words);
                } else {
                    print("[server] unknown line: " + line.trim());
                }
            }
        }
    }

    public String output() {
        return output.toString();
    }

    public JavaPlugin plugin() {
        return plugin;
    }

    public Player player() {
        return player;
    }

    void print(String line) {
        out.println(line);
        output.append(line).append('\n');
    }

    static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    /** Name (type), then the lore lines and the registered enchantments the item carries. */
    String describe(ItemStack item) {
        StringBuilder text = new StringBuilder(item.getType().name());
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if (meta.displayName() != null) text.insert(0, plain(meta.displayName()) + " (").append(')');
            if (meta.lore() != null) meta.lore().forEach(line -> text.append(" | ").append(plain(line)));
        }
        enchantments.values().forEach(enchantment -> {
            int level = item.getEnchantmentLevel(enchantment);
            if (level > 0) text.append(" | ").append(enchantment.key().asString()).append(' ').append(level);
        });
        return text.toString();
    }

    private void dispatch(CommandSender sender, String[] words) {
        BasicCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: " + words[0]));
            return;
        }
        // The source stack answers only getSender, whereas Paper's also supplies a location and an
        // executor.
        command.execute(() -> sender, Arrays.copyOfRange(words, 1, words.length));
    }

    /** A new item in the main hand, with NAME=LEVEL for each registered enchantment asked for. */
    private void hold(String[] args) {
        ItemStack item = new ItemStack(Material.valueOf(args[0].toUpperCase(Locale.ROOT)));
        for (String arg : Arrays.copyOfRange(args, 1, args.length)) {
            String[] pair = arg.split("=", 2);
            Enchantment enchantment = enchantments.values().stream()
                    .filter(e -> e.key().value().equals(pair[0])).findFirst().orElse(null);
            if (enchantment == null) print("[server] no " + pair[0] + " enchantment is registered");
            else item.editMeta(meta -> meta.addEnchant(enchantment, Integer.parseInt(pair[1]), true));
        }
        player.setItemInMainHand(item);
        print("[server] " + player.getName() + " holds " + describe(item));
    }

    /** The mob dies with its vanilla drops; what remains of them is printed. */
    private void death(Player killer, String[] args) {
        List<ItemStack> drops = new ArrayList<>();
        LivingEntity mob = mob(args, killer, drops);
        // The drops are only the drop= items given on the line, not the mob's loot as in a real
        // death.
        EntityDeathEvent event = new EntityDeathEvent(mob, drops);
        callEvent(event);
        if (event.isCancelled()) {
            print("[death] " + mob.getType() + ": the death was cancelled");
        } else {
            print("[death] " + mob.getType() + " dropped " + (drops.isEmpty() ? "nothing"
                    : drops.stream().map(this::describe).collect(Collectors.joining(", "))));
        }
    }

    /** TYPE [baby] [property=VALUE ...] [drop=MATERIAL ...]: a mob that answers its variant getters from the properties. */
    private LivingEntity mob(String[] args, Player killer, List<ItemStack> drops) {
        EntityType type = EntityType.valueOf(args[0].toUpperCase(Locale.ROOT));
        boolean baby = false;
        Map<String, String> properties = new HashMap<>();
        for (String arg : Arrays.copyOfRange(args, 1, args.length)) {
            String[] pair = arg.split("=", 2);
            if (arg.equals("baby")) baby = true;
            else if (pair[0].equals("drop")) drops.add(new ItemStack(Material.valueOf(pair[1].toUpperCase(Locale.ROOT))));
            else properties.put(pair[0], pair[1]);
        }
        UUID id = UUID.randomUUID();
        boolean adult = !baby;
        return (LivingEntity) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {type.getEntityClass(), Ageable.class}, (proxy, method, values) -> switch (method.getName()) {
                    case "getType" -> type;
                    case "getUniqueId" -> id;
                    case "getName", "toString" -> type.name();
                    case "isAdult" -> adult;
                    case "getKiller" -> killer;
                    case "getWorld" -> world;
                    case "getLocation" -> spawn;
                    case "hashCode" -> id.hashCode();
                    case "equals" -> proxy == values[0];
                    default -> variant(method, properties);
                });
    }

    /**
     * A variant getter answers its property (getCatType reads catType=...); an unnamed variant is the
     * first value, and a sheep's colour stays unset.
     */
    private static Object variant(Method getter, Map<String, String> properties) {
        Class<?> type = getter.getReturnType();
        // Any getter that returns no enum, such as a health or name query not handled above,
        // throws, where a real entity would answer.
        if (!type.isEnum()) throw new UnsupportedOperationException(getter.getName());
        String property = Character.toLowerCase(getter.getName().charAt(3)) + getter.getName().substring(4);
        String value = properties.get(property);
        if (value == null) return type == DyeColor.class ? null : type.getEnumConstants()[0];
        for (Object constant : type.getEnumConstants()) {
            if (((Enum<?>) constant).name().equalsIgnoreCase(value)) return constant;
        }
        throw new IllegalArgumentException("No " + property + " " + value);
    }

    /** Moves the clock on, running each task as it falls due. */
    private void tick(long ticks) {
        for (long end = tick + ticks; tick < end; ) {
            tick++;
            for (Task task : List.copyOf(tasks)) {
                if (tick >= task.start() && (tick - task.start()) % task.period() == 0) task.task().run();
            }
        }
        print("[server] tick " + tick);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public void broadcast(Component message) {
        print("[broadcast] " + plain(message));
    }

    /** Only the player this server was started for is known by name. */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return () -> id.equals(player.getUniqueId()) ? player.getName() : null;
    }

    @Override
    public PlayerProfile createProfile(UUID id, String name) {
        Map<String, ProfileProperty> properties = new HashMap<>();
        return property -> properties.put(property.name(), property);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Registry<T> getRegistry(RegistryKey<T> registryKey) {
        // Only enchantments that the plug-in registered are present; vanilla enchantments and
        // every other registry answer null, unlike Paper, whose registries hold the vanilla
        // entries.
        return key -> registryKey.equals(RegistryKey.ENCHANTMENT) ? (T) enchantments.get(key) : null;
    }

    @Override
    public void registerEvents(Listener listener, JavaPlugin owner) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1) continue;
            method.setAccessible(true);
            handlers.add(new Registration(handler.priority(), handler.ignoreCancelled(), listener, method));
        }
        // A stable sort: within one priority, handlers keep their registration order.
        handlers.sort(Comparator.comparing(Registration::priority));
    }

    @Override
    public void callEvent(Event event) {
        for (Registration registration : handlers) {
            if (!registration.method().getParameterTypes()[0].isInstance(event)) continue;
            if (registration.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                // A handler's exception arrives wrapped in InvocationTargetException, is rethrown
                // and skips the remaining handlers, whereas Bukkit logs it and goes on to the next
                // one.
                registration.method().invoke(registration.listener(), event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + registration.listener(), e);
            }
        }
    }

    @Override
    public void runTaskTimerAsynchronously(JavaPlugin owner, Runnable task, long delay, long period) {
        // The task runs on the thread that calls tick, only as tick advances the clock, and no
        // BukkitTask is returned. A delay or period below 1 becomes 1, so every task repeats.
        tasks.add(new Task(tick + Math.max(1, delay), Math.max(1, period), task));
    }
}
