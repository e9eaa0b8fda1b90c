package com.fenvevo.configwizzard;

import com.fenvevo.anywhere.UniverLanguage;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/**
 * A copy of the stand-in installation to run the programs in, and a hand for their dialogs.
 * Test classes that open windows extend with it.
 */
public class Fixture implements InvocationInterceptor {
	/** The messages of the option panes shown so far; each pane is closed at once. */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	/** What the next other dialog gets, such as a filled wallet password. */
	public static volatile Consumer<JDialog> onDialog = JDialog::dispose;

	static {
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == ComponentEvent.COMPONENT_SHOWN && e.getSource() instanceof JDialog) {
				JDialog dialog = (JDialog) e.getSource();
				SwingUtilities.invokeLater(() -> {
					List<JOptionPane> panes = all(dialog, JOptionPane.class);
					if (panes.isEmpty()) {
						onDialog.accept(dialog);
					} else {
						messages.add(String.valueOf(panes.get(0).getMessage()));
						dialog.dispose();
					}
				});
			}
		}, AWTEvent.COMPONENT_EVENT_MASK);
	}

	/**
	 * Copies the stand-in installation with its first n instances into dir, with absolute conf
	 * file paths, and makes its bin folder the working folder, as the README's start does.
	 */
	public static Path install(Path dir, int instances) throws IOException {
		Path standIn = Paths.get("stubs", "install").toAbsolutePath();
		for (String sub : new String[] { "admin", "bin", "data" }) {
			Files.createDirectories(dir.resolve(sub));
		}
		Files.copy(standIn.resolve("admin/confTemp-en.xml"), dir.resolve("admin/confTemp-en.xml"));
		Files.copy(standIn.resolve("bin/libpasscrypto.so"), dir.resolve("bin/libpasscrypto.so"));
		StringBuilder systemConf = new StringBuilder();
		for (String line : Files.readAllLines(standIn.resolve("admin/system.conf"))) {
			if (line.startsWith("[") && instances-- == 0) {
				break;
			}
			systemConf.append(line.startsWith("..") ? dir.resolve("bin").resolve(line).normalize() : line).append('\n');
		}
		Files.writeString(dir.resolve("admin/system.conf"), systemConf);
		System.setProperty("user.dir", dir.resolve("bin").toString());
		messages.clear();
		onDialog = JDialog::dispose;
		return dir;
	}

	/**
	 * Runs WizardRun in a process of its own in dir's bin folder, with the folder extra, if any,
	 * ahead on the classpath, and returns its exit code.
	 */
	public static int runWizard(Path dir, Path extra, String... args) throws Exception {
		return end(java(dir, extra, WizardRun.class, args));
	}

	/** Starts the wizard's process and returns its exit code once it has ended by itself. */
	public static int end(ProcessBuilder wizard) throws Exception {
		Process process = wizard.inheritIO().start();
		if (!process.waitFor(60, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new AssertionError("the wizard did not end");
		}
		return process.exitValue();
	}

	/** A program of the test classpath, to start in dir's bin folder with extra ahead on the classpath. */
	public static ProcessBuilder java(Path dir, Path extra, Class<?> program, String... args) {
		List<String> command = new ArrayList<String>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", (extra == null ? "" : extra + File.pathSeparator) + System.getProperty("java.class.path"),
				program.getName()));
		command.addAll(List.of(args));
		return new ProcessBuilder(command).directory(dir.resolve("bin").toFile());
	}

	/**
	 * Runs each test on the event thread, as a user's clicks run. A dialog that a test opens nests
	 * its loop there, so that the dialog hand closes it only once it is open.
	 */
	@Override
	public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
			ExtensionContext extensionContext) throws Throwable {
		Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				invocation.proceed();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	public static <T extends Component> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c)) {
			found.add(type.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	/** The button whose text is the language bundle's text of key. */
	public static AbstractButton button(Component c, String key) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (UniverLanguage.getString(key).equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + key);
	}

	/** The row of the named parameter in a parameter table. */
	public static int row(JTable table, String name) {
		for (int i = 0; i < table.getRowCount(); i++) {
			if (name.equals(table.getValueAt(i, 0))) {
				return i;
			}
		}
		return -1;
	}
}
